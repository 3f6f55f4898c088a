package lau.stephen.familytree.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import lau.stephen.familytree.R;
import lau.stephen.familytree.model.Person;
import lau.stephen.familytree.repository.PersonRepository;
import lau.stephen.familytree.ui.views.FamilyMemberView;
import lau.stephen.familytree.ui.views.FamilyTreeView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on the app's screens, for the tests.
 */
final class Screens {

  private Screens() {
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static AddPersonActivity open(Intent intent) {
    return Robolectric.buildActivity(AddPersonActivity.class, intent).setup().get();
  }

  /** Types the name, checks the chip if one is given (0 for none) and taps Save. */
  static void save(AddPersonActivity screen, String name, int chipId) {
    ((TextView) screen.findViewById(R.id.ed_person_name)).setText(name);
    if (chipId != 0) {
      screen.findViewById(chipId).performClick();
    }
    screen.findViewById(R.id.btn_save).performClick();
    idle();
  }

  /** The text of the Snackbar that the screen shows, or null. */
  static String snackbar(Activity screen) {
    TextView text = screen.findViewById(com.google.android.material.R.id.snackbar_text);
    return text == null ? null : text.getText().toString();
  }

  /**
   * Starts the app for the first time and creates the family with a male owner, as a user would.
   */
  static ActivityController<MainActivity> firstStart(String familyName, String ownerName) {
    ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;
    AddPersonActivity screen = open(request);
    ((TextView) screen.findViewById(R.id.et_family_name)).setText(familyName);
    save(screen, ownerName, R.id.chip_male);
    assertTrue(screen.isFinishing());
    shadowOf(main.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
    idle();
    return main;
  }

  static FamilyTreeView tree(Activity main) {
    return main.findViewById(R.id.family_tree_view);
  }

  /** The card of the person in the tree: a single card, or their side of a couple. */
  static View card(FamilyTreeView tree, long personId) {
    for (int i = 0; i < tree.getChildCount(); i++) {
      FamilyMemberView member = (FamilyMemberView) tree.getChildAt(i);
      Person person = member.getViewPerson();
      if (member.isSingle() && person.getId() == personId) {
        return member.findViewById(R.id.cardView_container);
      }
      if (!member.isSingle() && (person.getId() == personId || person.getSpouseId() == personId)) {
        Person male = member.getMaleViewPerson();
        return male.getId() == personId ? member.getMaleView() : member.getFemaleView();
      }
    }
    return null;
  }

  /** The names on the tree's cards, one per person shown, in alphabetical order. */
  static String names(FamilyTreeView tree) {
    List<String> names = new ArrayList<>();
    for (int i = 0; i < tree.getChildCount(); i++) {
      FamilyMemberView member = (FamilyMemberView) tree.getChildAt(i);
      for (View card : member.isSingle() ? new View[] {member}
          : new View[] {member.getMaleView(), member.getFemaleView()}) {
        names.add(((TextView) card.findViewById(R.id.tv_person_name)).getText().toString());
      }
    }
    Collections.sort(names);
    return String.join(" ", names);
  }

  /** Taps the person's card and chooses an item of the menu that it opens. */
  static void tapAndChoose(Activity main, long personId, String item) {
    card(tree(main), personId).performClick();
    idle();
    AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
    for (int i = 0; i < menu.getListView().getCount(); i++) {
      if (item.equals(menu.getListView().getItemAtPosition(i).toString())) {
        menu.getListView().performItemClick(null, i, i);
      }
    }
    idle();
  }

  /** Adds a relative through AddPersonActivity, as the tree's menu starts it. */
  static long addRelative(String familyName, long personId, int actionType, String name) {
    Intent intent = new Intent(Intent.ACTION_MAIN)
        .setClassName("lau.stephen.familytree", AddPersonActivity.class.getName())
        .putExtra("KEY_FAMILY_NAME", familyName)
        .putExtra("KEY_ACTION_PERSON_ID", personId)
        .putExtra("KEY_ACTION_TYPE", actionType);
    save(open(intent), name, 0);
    for (Person person : PersonRepository.Companion.forFamily(familyName).getAllPeople()) {
      if (person.getName().equals(name)) {
        return person.getId();
      }
    }
    throw new AssertionError(name + " was not stored");
  }
}
