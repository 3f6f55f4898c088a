/*
 * Follows the very first start. MainActivity asks AddPersonActivity for a result, setting the
 * new-family flag. The create screen refuses a save with an empty person name. A valid save stores
 * the family and its female owner, and MainActivity shows her once the result comes back.
 */
package lau.stephen.familytree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import java.util.Collections;

import lau.stephen.familytree.R;
import lau.stephen.familytree.model.Person;
import lau.stephen.familytree.repository.FamilyRepository;
import lau.stephen.familytree.repository.PersonRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FirstFamilyTest {

  @Test
  public void firstStartCreatesAFamilyOwnedByItsFirstPersonAndShowsIt() {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    // MainActivity starts the create screen for a result, so the test reads the intent from the
    // for-result record and later answers that same request.
    Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
    assertTrue(request.getBooleanExtra("KEY_NEW_FAMILY", false));
    AddPersonActivity screen = Screens.open(request);
    assertEquals("Create a family", screen.getTitle().toString());

    ((TextView) screen.findViewById(R.id.et_family_name)).setText("Lau");
    // The family name is filled in but the person name is empty, so the save is refused and no
    // family is stored.
    Screens.save(screen, "", R.id.chip_female);
    assertEquals("Please check!", Screens.snackbar(screen));
    assertFalse(screen.isFinishing());
    assertTrue(FamilyRepository.INSTANCE.getFamilyNames().isEmpty());

    Screens.save(screen, "Mei", 0);
    assertTrue(screen.isFinishing());
    assertEquals(Collections.singletonList("Lau"), FamilyRepository.INSTANCE.getFamilyNames());
    PersonRepository family = PersonRepository.Companion.forFamily("Lau");
    Person owner = family.getPerson(family.getOwnerId());
    assertEquals("Mei", owner.getName());
    assertEquals(Person.GENDER_FEMALE, owner.getGender());

    // The answer is RESULT_CANCELED even though the save succeeded, and the tree must still show
    // the stored owner.
    shadowOf(main.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
    Screens.idle();
    assertEquals("Mei", Screens.names(Screens.tree(main.get())));
  }
}
