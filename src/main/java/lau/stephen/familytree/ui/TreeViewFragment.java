package lau.stephen.familytree.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import lau.stephen.familytree.R;
import lau.stephen.familytree.model.Person;
import lau.stephen.familytree.repository.PersonRepository;
import lau.stephen.familytree.ui.views.FamilyMemberView;
import lau.stephen.familytree.ui.views.FamilyTreeView;
import lau.stephen.familytree.ui.views.OnCardClickListener;

/**
 * Shows one family's tree around its owner. A tapped card offers to add a relative of that person
 * or to delete them.
 */
public final class TreeViewFragment extends Fragment implements OnCardClickListener {

  public static final Factory factory = new Factory();

  public static final class Factory {
    private Factory() {
    }

    /**
     * The family name travels in the fragment's arguments, so a recreated fragment keeps it.
     */
    public final TreeViewFragment create(String familyName) {
      TreeViewFragment fragment = new TreeViewFragment();
      Bundle arguments = new Bundle();
      arguments.putString("KEY_FAMILY_NAME", familyName);
      fragment.setArguments(arguments);
      return fragment;
    }
  }

  /**
   * One repository for the fragment's life.
   */
  private PersonRepository personRepository;
  private FamilyTreeView familyTreeView;

  private String getFamilyName() {
    return getArguments().getString("KEY_FAMILY_NAME");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_tree_view, container, false);
    familyTreeView = (FamilyTreeView) view.findViewById(R.id.family_tree_view);
    familyTreeView.setCardOnClickListener(this);
    return view;
  }

  /**
   * Reads the family again each time the tree shows, so a relative added in AddPersonActivity
   * appears when it finishes.
   */
  @Override
  public void onResume() {
    super.onResume();
    if (personRepository == null) {
      personRepository = PersonRepository.Companion.forFamily(getFamilyName());
    }
    showTree();
  }

  private void showTree() {
    familyTreeView.setData(personRepository.getAllPeople());
    familyTreeView.updateOwnerId(personRepository.getOwnerId());
    // Once laid out, the scroll views bring the owner's card to the middle of the screen.
    familyTreeView.post(new Runnable() {
      @Override
      public void run() {
        View view = getView();
        if (view == null) {
          return;
        }
        FamilyMemberView meView = familyTreeView.getMeView();
        view.findViewById(R.id.tree_scroll_horizontal).scrollTo(meView.getCenterX()
            - familyTreeView.getScrollX() - view.getWidth() / 2, 0);
        view.scrollTo(0, meView.getCenterY() - familyTreeView.getScrollY() - view.getHeight() / 2);
      }
    });
  }

  @Override
  public void onCardClick(final Person person) {
    new AlertDialog.Builder(requireContext())
        .setTitle(person.getName())
        .setItems(new CharSequence[] {"Add father", "Add mother", "Add spouse", "Add child",
            "Delete"}, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // Items 0 to 3 are AddPersonActivity's action types: father, mother, spouse, child.
                if (which == 4) {
                  deletePerson(person);
                } else {
                  Intent intent = new Intent(requireContext(), AddPersonActivity.class);
                  intent.putExtra("KEY_FAMILY_NAME", getFamilyName());
                  intent.putExtra("KEY_ACTION_PERSON_ID", person.getId());
                  intent.putExtra("KEY_ACTION_TYPE", which);
                  startActivity(intent);
                }
              }
            })
        .show();
  }

  /**
   * The family's only person stays. When the owner goes, a remaining person owns the tree.
   */
  private void deletePerson(Person person) {
    if (personRepository.isSinglePerson()) {
      Snackbar.make(requireView(), (CharSequence) "Please check!", -1).show();
      return;
    }
    personRepository.deletePerson(person);
    if (person.getId() == personRepository.getOwnerId()) {
      personRepository.setTreeOwner(personRepository.getAllPeople().get(0));
    }
    showTree();
  }
}
