/*
 * Walks the add-father path from end to end. Tapping the owner's card and choosing Add father
 * starts AddPersonActivity with action type 0. A blank name is refused there. A saved name is
 * stored as the owner's male father, and it is drawn in the tree once MainActivity resumes.
 */
package lau.stephen.familytree.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import lau.stephen.familytree.R;
import lau.stephen.familytree.model.Person;
import lau.stephen.familytree.repository.PersonRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddRelativeTest {

  @Test
  public void aFatherAddedFromTheOwnersCardIsStoredAndDrawn() {
    ActivityController<MainActivity> main = Screens.firstStart("Lau", "Stephen");
    PersonRepository family = PersonRepository.Companion.forFamily("Lau");
    long ownerId = family.getOwnerId();

    Screens.tapAndChoose(main.get(), ownerId, "Add father");
    Intent intent = shadowOf(main.get()).getNextStartedActivity();
    assertEquals(AddPersonActivity.class.getName(), intent.getComponent().getClassName());
    // Action type 0 is the menu's first item, father.
    assertEquals(0, intent.getIntExtra("KEY_ACTION_TYPE", -1));
    // MainActivity is paused and stopped as it would be behind the new screen; the later restart
    // runs onResume, which reads the family again.
    main.pause().stop();
    AddPersonActivity screen = Screens.open(intent);
    assertEquals("Add a father for Stephen", screen.getTitle().toString());
    // When a relative is added to an existing family, the family-name area is hidden.
    assertEquals(View.GONE, screen.findViewById(R.id.frame_layout_add_family).getVisibility());

    // A name made only of spaces counts as empty, so the screen stays open and shows the warning.
    Screens.save(screen, "  ", 0);
    assertEquals("Please check!", Screens.snackbar(screen));
    assertFalse(screen.isFinishing());
    Screens.save(screen, "Wai", 0);
    assertTrue(screen.isFinishing());
    main.restart().start().resume();
    Screens.idle();

    Person owner = family.getPerson(ownerId);
    Person father = family.getPerson(owner.getFatherId());
    assertEquals("Wai", father.getName());
    assertTrue(father.isMale());
    assertEquals(ownerId, (long) father.getChildrenId().get(0));
    assertEquals("Stephen Wai", Screens.names(Screens.tree(main.get())));
    View ownerCard = Screens.card(Screens.tree(main.get()), ownerId);
    // The cast fails if the card background is any drawable other than a ColorDrawable, and the
    // owner's colour must be #AAAAAA.
    assertEquals(Color.parseColor("#AAAAAA"),
        ((ColorDrawable) ownerCard.findViewById(R.id.ll_card_background).getBackground()).getColor());
  }
}
