/*
 * Checks PersonRepository against its store. The first test links a four-person family in memory,
 * writes each person with refreshPerson, then opens the family again through forFamily and reads
 * back the owner, the child ids and the resolved parent and spouse links. The second test deletes
 * people one by one and checks that every id pointing at them is cleared.
 */
package lau.stephen.familytree.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import lau.stephen.familytree.model.Person;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonRepositoryTest {

  /**
   * Builds an unlinked person with id 0 and returns what refreshPerson gives back; the tests take
   * each person's id from that returned object.
   */
  private static Person save(PersonRepository family, String name, int gender) {
    return family.refreshPerson(new Person(0L, name, 0, gender, 0L, 0L, 0L, new ArrayList<Long>(),
        "", null, null, null, null, false));
  }

  /**
   * Linear search by id that returns null when no one in people has it.
   */
  private static Person find(Iterable<Person> people, long id) {
    for (Person person : people) {
      if (person.getId() == id) {
        return person;
      }
    }
    return null;
  }

  @Test
  public void peopleAndTheirLinksAreReadBackFromTheFamilysStore() {
    PersonRepository family = PersonRepository.Companion.forFamily("Chan");
    Person father = save(family, "Tai", Person.GENDER_MALE);
    Person mother = save(family, "Ling", Person.GENDER_FEMALE);
    Person son = save(family, "Ming", Person.GENDER_MALE);
    Person daughter = save(family, "Wing", Person.GENDER_FEMALE);
    father.setSpouse(mother);
    // Each child is written after both parents have added it, and the parents are written after
    // the loop, so every stored person carries its final links.
    for (Person child : new Person[] {son, daughter}) {
      father.addChild(child);
      mother.addChild(child);
      family.refreshPerson(child);
    }
    family.refreshPerson(father);
    family.refreshPerson(mother);
    family.setTreeOwner(son);

    // A second repository for the same family name must see everything the first one wrote.
    PersonRepository again = PersonRepository.Companion.forFamily("Chan");
    assertEquals(son.getId(), again.getOwnerId());
    // Children ids keep the order of the addChild calls: son, then daughter.
    assertEquals(Arrays.asList(son.getId(), daughter.getId()),
        again.getPerson(father.getId()).getChildrenId());
    List<Person> people = again.getAllPeople();
    Person storedSon = find(people, son.getId());
    // Resolved spouses and parents point at each other, and still hash.
    assertTrue(new HashSet<>(people).contains(storedSon));
    assertEquals("Tai", storedSon.getFather().getName());
    assertEquals("Ling", storedSon.getMother().getName());
    assertEquals("Ling", find(people, father.getId()).getSpouse().getName());
    assertEquals(2, find(people, mother.getId()).getChildren().size());
    // A childless person reads back with a list that a new child can join.
    storedSon.addChild(daughter);
    assertEquals(Arrays.asList(daughter.getId()), storedSon.getChildrenId());
  }

  @Test
  public void deletingAPersonClearsEveryLinkToThem() {
    PersonRepository family = PersonRepository.Companion.forFamily("Ho");
    Person father = save(family, "Keung", Person.GENDER_MALE);
    Person mother = save(family, "Fong", Person.GENDER_FEMALE);
    Person child = save(family, "Kit", Person.GENDER_MALE);
    father.setSpouse(mother);
    father.addChild(child);
    mother.addChild(child);
    for (Person person : new Person[] {father, mother, child}) {
      family.refreshPerson(person);
    }

    family.deletePerson(father);
    assertEquals(0L, family.getPerson(mother.getId()).getSpouseId());
    assertEquals(0L, family.getPerson(child.getId()).getFatherId());
    assertEquals(mother.getId(), family.getPerson(child.getId()).getMotherId());

    // Once the child is gone, the mother's children list is empty and she is the only person left,
    // so isSinglePerson turns true; after she is deleted too, an empty family reads as false
    // again.
    family.deletePerson(family.getPerson(child.getId()));
    assertTrue(family.getPerson(mother.getId()).getChildrenId().isEmpty());
    assertTrue(family.isSinglePerson());
    family.deletePerson(family.getPerson(mother.getId()));
    assertFalse(family.isSinglePerson());
  }
}
