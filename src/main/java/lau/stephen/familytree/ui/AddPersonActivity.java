/*
 * Shows a form that either creates a new family with its first person or adds a father, mother,
 * spouse or child to an existing person, depending on the intent extras. onCreate reads those
 * extras once and wires the gender chips, the title and the save button for one of the two modes.
 * The chip listener writes the shared gender field that each save handler reads. Saving builds a
 * Person, stores it through the family's PersonRepository, links it to its relatives and then
 * closes the screen.
 */
package lau.stephen.familytree.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import lau.stephen.familytree.AppResources;
import lau.stephen.familytree.R;
import lau.stephen.familytree.model.Person;
import lau.stephen.familytree.repository.FamilyRepository;
import lau.stephen.familytree.repository.PersonRepository;

/**
 * Creates a new family with its first person, or adds a relative to an existing person.
 */
public final class AddPersonActivity extends AppCompatActivity {

  public static final Companion Companion = new Companion(null);

  public static final class Companion {
    private Companion() {
    }

    /**
     * The public constructor ignores its marker argument and only delegates to the private one;
     * the static field above passes null for it.
     */
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }

  /**
   * The gender written into each saved Person. Only the chip listener sets it, so it stays 0 until
   * a chip is checked, either by the user or by the check calls in the relative path.
   */
  private int gender;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_person);
    setSupportActionBar((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar));
    boolean newFamilyNow = getIntent().getBooleanExtra("KEY_NEW_FAMILY", false);
    // Missing extras fall back to false, -1, -1 and null. In the relative path the family name is
    // checked for null before the repository lookup, so that extra is required there.
    final long actionPersonId = getIntent().getLongExtra("KEY_ACTION_PERSON_ID", -1L);
    final int actionType = getIntent().getIntExtra("KEY_ACTION_TYPE", -1);
    final String familyNameNow = getIntent().getStringExtra("KEY_FAMILY_NAME");

    ((ChipGroup) findCachedViewById(AppResources.ViewIds.chip_group_gender))
        .setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
          // Receives the id of the checked chip and updates the avatar picture and the gender
          // field together. Any id other than the two chips leaves both as they were.
          @Override
          public final void onCheckedChanged(ChipGroup chipGroup, int i) {
            // gender 0 is male, 1 is female
            switch (i) {
              case R.id.chip_female:
                ((CircleImageView) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.circle_iv_avatar))
                    .setImageResource(R.drawable.women_default_icon);
                AddPersonActivity.this.setGender(Person.GENDER_FEMALE);
                return;
              case R.id.chip_male:
                ((CircleImageView) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.circle_iv_avatar))
                    .setImageResource(R.drawable.man_default_icon);
                AddPersonActivity.this.setGender(Person.GENDER_MALE);
                return;
              default:
                return;
            }
          }
        });

    // In new-family mode the family-name field stays visible. Otherwise it is hidden and the save
    // button adds a relative instead.
    if (newFamilyNow) {
      setTitle((CharSequence) "Create a family");
      ((MaterialButton) findCachedViewById(AppResources.ViewIds.btn_save))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AppCompatEditText ed_person_name =
                  (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.ed_person_name);
              Intrinsics.checkExpressionValueIsNotNull(ed_person_name, "ed_person_name");
              CharSequence text = (CharSequence) ed_person_name.getText();
              // Only empty text is rejected here, so a name made only of spaces passes. The
              // relative path below rejects blank text with isBlank instead.
              if (!(text == null || text.length() == 0)) {
                AppCompatEditText et_family_name =
                    (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.et_family_name);
                Intrinsics.checkExpressionValueIsNotNull(et_family_name, "et_family_name");
                CharSequence text1 = (CharSequence) et_family_name.getText();

                if (!(text1 == null || text1.length() == 0)) {
                  FamilyRepository familyRepository = FamilyRepository.INSTANCE;
                  AppCompatEditText et_family_name2 =
                      (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.et_family_name);
                  Intrinsics.checkExpressionValueIsNotNull(et_family_name2, "et_family_name");
                  // The family is added before its PersonRepository is fetched by the same name.
                  // The family-name field's text is read again for each use rather than kept in a
                  // variable.
                  familyRepository.addFamily(String.valueOf(et_family_name2.getText()));
                  PersonRepository.Companion companion = PersonRepository.Companion;
                  AppCompatEditText et_family_name3 =
                      (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.et_family_name);
                  Intrinsics.checkExpressionValueIsNotNull(et_family_name3, "et_family_name");
                  PersonRepository forFamily = companion.forFamily(String.valueOf(et_family_name3.getText()));
                  AppCompatEditText ed_person_name2 =
                      (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.ed_person_name);
                  Intrinsics.checkExpressionValueIsNotNull(ed_person_name2, "ed_person_name");
                  String name = String.valueOf(ed_person_name2.getText());
                  int genderNow = AddPersonActivity.this.getGender();
                  // The new person starts with zero for every numeric field and relative id and
                  // with an empty children list. The object that refreshPerson returns, not the
                  // one passed in, becomes the tree owner.
                  Person person = forFamily.refreshPerson(new Person(0L, name, 0, genderNow, 0L, 0L,
                      0L, new ArrayList<Long>(), "", null, null, null, null, false));
                  forFamily.setTreeOwner(person);
                  // Closes without setting a result. MainActivity acts on the request code alone
                  // when this screen returns.
                  AddPersonActivity.this.finish();
                  return;
                }
              }
              // The error Snackbar is anchored to the first child of the content view. If there is
              // no such ViewGroup or child, nothing is shown and the screen stays open.
              View findViewById = AddPersonActivity.this.findViewById(android.R.id.content);
              if (!(findViewById instanceof ViewGroup)) {
                findViewById = null;
              }
              ViewGroup viewGroup = (ViewGroup) findViewById;
              View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
              if (childAt != null) {
                Snackbar.make(childAt, "Please check!", Snackbar.LENGTH_SHORT).show();
              }
            }
          });
    } else {
      FrameLayout frame_layout_add_family = (FrameLayout) findCachedViewById(AppResources.ViewIds.frame_layout_add_family);
      Intrinsics.checkExpressionValueIsNotNull(frame_layout_add_family, "frame_layout_add_family");
      frame_layout_add_family.setVisibility(View.GONE);
      ActionBar supportActionBar = getSupportActionBar();
      if (supportActionBar != null) {
        supportActionBar.setDisplayHomeAsUpEnabled(true);
      }

      // The close icon and its click handler finish the screen without saving anything.
      Toolbar toolbar = (Toolbar) findCachedViewById(AppResources.ViewIds.toolbar);
      Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
      toolbar.setNavigationIcon(getDrawable(R.drawable.ic_close_white_24dp));
      ((Toolbar) findCachedViewById(AppResources.ViewIds.toolbar))
          .setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AddPersonActivity.this.finish();
            }
          });

      /*
        ADD NEW PEOPLE
       */
      Intrinsics.checkExpressionValueIsNotNull(familyNameNow, "familyNameNow");
      // The current person is looked up by actionPersonId, which is -1 when the extra is absent.
      // The title and the save handler both call methods on the result.
      PersonRepository personRepository = PersonRepository.Companion.forFamily(familyNameNow);
      /* current person */
      final Person person = personRepository.getPerson(actionPersonId);
      String relationTitle = "";
      // Maps the action type to the word used in the title. For example, type 2 for a person named
      // Ann gives "Add a spouse for Ann", while -1 or any unknown type leaves a blank gap in the
      // title.
      switch (actionType) {
        case -1:
          break;
        case 0:
          relationTitle = "father";
          break;
        case 1:
          relationTitle = "mother";
          break;
        case 2:
          relationTitle = "spouse";
          break;
        case 3:
          relationTitle = "child";
          break;
        default:
          relationTitle = "";
          break;
      }

      setTitle(String.format("Add a %s for %s",
          new Object[]{relationTitle, person.getName()}));
      // Presets the gender: a father is male, a mother is female and a spouse is the opposite of
      // the current person. The other chip is made uncheckable so the user cannot switch it. A
      // child (type 3) keeps a free choice. Each check call fires the listener, which sets the
      // avatar and the gender field.
      switch (actionType) {
        case 0:
        case 1:
        case 2:
          if (actionType == 0) {
            ((ChipGroup) findCachedViewById(AppResources.ViewIds.chip_group_gender))
                .check(R.id.chip_male);
            Chip chip_female = (Chip) findCachedViewById(AppResources.ViewIds.chip_female);
            Intrinsics.checkExpressionValueIsNotNull(chip_female, "chip_female");
            chip_female.setCheckable(false);
          } else if (actionType == 1) {
            ((ChipGroup) findCachedViewById(AppResources.ViewIds.chip_group_gender))
                .check(R.id.chip_female);
            Chip chip_male = (Chip) findCachedViewById(AppResources.ViewIds.chip_male);
            Intrinsics.checkExpressionValueIsNotNull(chip_male, "chip_male");
            chip_male.setCheckable(false);
          } else if (person.isMale()) {
            ((ChipGroup) findCachedViewById(AppResources.ViewIds.chip_group_gender))
                .check(R.id.chip_female);
            Chip chip_male2 = (Chip) findCachedViewById(AppResources.ViewIds.chip_male);
            Intrinsics.checkExpressionValueIsNotNull(chip_male2, "chip_male");
            chip_male2.setCheckable(false);
          } else {
            ((ChipGroup) findCachedViewById(AppResources.ViewIds.chip_group_gender))
                .check(R.id.chip_male);
            Chip chip_female2 = (Chip) findCachedViewById(AppResources.ViewIds.chip_female);
            Intrinsics.checkExpressionValueIsNotNull(chip_female2, "chip_female");
            chip_female2.setCheckable(false);
          }
          break;
      }

      ((MaterialButton) findCachedViewById(AppResources.ViewIds.btn_save))
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
              AppCompatEditText ed_person_name =
                  (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.ed_person_name);
              Intrinsics.checkExpressionValueIsNotNull(ed_person_name, "ed_person_name");
              CharSequence text = (CharSequence) ed_person_name.getText();
              // Blank or missing names show the Snackbar and return without saving or closing.
              if (text == null || StringsKt.isBlank(text)) {
                View findViewById = AddPersonActivity.this.findViewById(android.R.id.content);
                if (!(findViewById instanceof ViewGroup)) {
                  findViewById = null;
                }
                ViewGroup viewGroup = (ViewGroup) findViewById;
                View childAt = viewGroup != null ? viewGroup.getChildAt(0) : null;
                if (childAt != null) {
                  Snackbar.make(childAt, "Please check!", Snackbar.LENGTH_SHORT).show();
                  return;
                }
                return;
              }

              AppCompatEditText ed_person_name2 =
                  (AppCompatEditText) AddPersonActivity.this.findCachedViewById(AppResources.ViewIds.ed_person_name);
              Intrinsics.checkExpressionValueIsNotNull(ed_person_name2, "ed_person_name");
              String name = String.valueOf(ed_person_name2.getText());
              int genderNow = AddPersonActivity.this.getGender();
              Person personToAdd = new Person(0L, name, 0, genderNow, 0L, 0L, 0L, new ArrayList<Long>(), "", null,
                  null, null, null, false);
              // The new person is stored first, and every link below is made to the object that
              // refreshPerson returns.
              Person newPerson = personRepository.refreshPerson(personToAdd);
              // Links the new person in both directions where a partner exists. For example,
              // adding a father (type 0) to a person whose motherId is 5 sets that person's father
              // and also makes person 5 the new father's spouse and saves person 5.
              switch (actionType) {
                case 0:
                  person.setFather(newPerson);
                  if (person.getMotherId() != 0) {
                    Person mother = personRepository.getPerson(person.getMotherId());
                    mother.setSpouse(newPerson);
                    personRepository.refreshPerson(mother);
                    break;
                  }
                  break;
                case 1:
                  person.setMother(newPerson);
                  if (person.getFatherId() != 0) {
                    Person father = personRepository.getPerson(person.getFatherId());
                    father.setSpouse(newPerson);
                    personRepository.refreshPerson(father);
                    break;
                  }
                  break;
                case 2:
                  // Adding a spouse also makes the new person the father or mother of each
                  // existing child, chosen by the new person's gender, and saves each child.
                  person.setSpouse(newPerson);
                  if (!person.getChildrenId().isEmpty()) {
                    /**
                     * update child father and mother
                     */
                    for (long childId : person.getChildrenId()) {
                      Person child = personRepository.getPerson(childId);
                      if (newPerson.isMale()) {
                        child.setFather(newPerson);
                      } else {
                        child.setMother(newPerson);
                      }

                      personRepository.refreshPerson(child);
                    }
                  }
                  break;
                case 3:
                  // A new child is also added to the current person's spouse when spouseId is
                  // nonzero.
                  person.addChild(newPerson);
                  if (person.getSpouseId() != 0) {
                    Person spouse = personRepository.getPerson(person.getSpouseId());
                    spouse.addChild(newPerson);
                    personRepository.refreshPerson(spouse);
                    break;
                  }
                  break;
                default:
                  break;
              }

              // The current person and the new person were only changed in memory by the set and
              // add calls above. These two calls pass both back to the repository before the
              // screen closes.
              personRepository.refreshPerson(person);
              personRepository.refreshPerson(newPerson);
              AddPersonActivity.this.finish();
            }
          });
    }
  }

  public final int getGender() {
    return this.gender;
  }

  public final void setGender(int i) {
    this.gender = i;
  }

  private HashMap viewCache;

  /**
   * Looks up each view id once and stores the result in a map that is created on first use. A null
   * lookup is stored as well, but reading it back gives null, so the lookup runs again next time.
   */
  public View findCachedViewById(int i) {
    if (viewCache == null) {
      viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(i);
    if (view == null) {
      view = findViewById(i);
      this.viewCache.put(i, view);
    }

    return view;
  }
}
