/*
 * Builds a fixed-size card view for a Person: with no person it shows an avatar and name read from
 * XML styled attributes, for a person without a spouse it inflates one card, and for a person with
 * a spouse it inflates a couple layout with a male card, a female card and a short horizontal
 * connector Path drawn in onDraw. initViews runs once from the constructor and fills isSingle,
 * personCardView, maleView, femaleView and connectorPath, which setCardOnClickListener,
 * setIsSelect and onDraw later read. The geometry getters derive positions from the view's left
 * and top plus the static dp sizes, not from measured size. isParentOf links two cards through the
 * parents list of the other card's person.
 */
package lau.stephen.familytree.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import java.util.HashMap;
import java.util.List;

import lau.stephen.familytree.AppResources;
import lau.stephen.familytree.R;
import lau.stephen.familytree.display.DisplayUtils;
import lau.stephen.familytree.model.Person;

/**
 * Card showing a single person, or a couple side by side joined by a short line.
 */
public final class FamilyMemberView extends FrameLayout {
    /**
     * Lazily created map from view id to the View found by findCachedViewById; only the
     * single-card branches and the null-person branch use it.
     */
    private HashMap viewCache;
    /**
     * Created only for couples; holds one segment in this view's own coordinates, so it needs no
     * offset when drawn.
     */
    private Path connectorPath;
    private View femaleView;
    /**
     * Starts true in the constructor and is cleared only when initViews finds a spouse; geometry,
     * click and selection logic all branch on it.
     */
    private boolean isSingle;
    private View maleView;
    private View personCardView;
    private Person viewPerson;

    /**
     * Sizes are converted from dp to pixels once, when the class loads. In dp the couple width is
     * two single cards plus the gap: 68 + 10 + 68 = 146.
     */
    private static final int SINGLE_WIDTH = DisplayUtils.dpToPx(68);
    private static final int CARD_HEIGHT = DisplayUtils.dpToPx(125);
    private static final int COUPLE_WIDTH = DisplayUtils.dpToPx(146);
    private static final int COUPLE_GAP = DisplayUtils.dpToPx(10);
    /**
     * EXACTLY specs let a caller measure a card at precisely these sizes without recomputing them.
     */
    private static final int SINGLE_WIDTH_SPEC = MeasureSpec.makeMeasureSpec(SINGLE_WIDTH, MeasureSpec.EXACTLY);
    private static final int CARD_HEIGHT_SPEC = MeasureSpec.makeMeasureSpec(CARD_HEIGHT, MeasureSpec.EXACTLY);
    private static final int COUPLE_WIDTH_SPEC = MeasureSpec.makeMeasureSpec(COUPLE_WIDTH, MeasureSpec.EXACTLY);
    /**
     * Static holder that exposes the pixel sizes and measure specs through getters.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final int getSingleWidth() {
            return SINGLE_WIDTH;
        }

        public final int getCardHeight() {
            return CARD_HEIGHT;
        }

        public final int getCoupleWidth() {
            return COUPLE_WIDTH;
        }

        public final int getSingleWidthSpec() {
            return SINGLE_WIDTH_SPEC;
        }

        public final int getCardHeightSpec() {
            return CARD_HEIGHT_SPEC;
        }

        public final int getCoupleWidthSpec() {
            return COUPLE_WIDTH_SPEC;
        }

        private Companion() {
        }
    }

    public final boolean isSingle() {
        return this.isSingle;
    }

    /**
     * Horizontal middle of the card row, found from the left edge plus half the connector width.
     * For a couple, 146dp / 2 = 73dp, which falls inside the 10dp gap between 68dp and 78dp, where
     * the connector line lies.
     */
    public final int getCenterX() {
        return (getLeft() + (getConnectorWidth() / 2));
    }

    /**
     * Uses the fixed card height rather than getHeight, so it is valid before layout has run as
     * long as getTop is set.
     */
    public final int getCenterY() {
        return (getTop() + (FamilyMemberView.Companion.getCardHeight() / 2));
    }

    /**
     * Bottom edge of the card, again from the fixed height.
     */
    public final int getCardBottom() {
        return (getTop() + FamilyMemberView.Companion.getCardHeight());
    }

    /**
     * Width of a single card or of the whole couple row, depending on isSingle.
     */
    public final int getConnectorWidth() {
        return (this.isSingle ? FamilyMemberView.Companion.getSingleWidth() : FamilyMemberView.Companion.getCoupleWidth());
    }

    public final View getFemaleView() {
        return this.femaleView;
    }

    public final View getMaleView() {
        return this.maleView;
    }

    /**
     * Returns the view's person when male, otherwise that person's spouse. For a single woman the
     * result is whatever getSpouse returns for her; with no person it is null.
     */
    public final Person getMaleViewPerson() {
        if (this.viewPerson == null) {
            return (Person) null;
        }
        Person viewPerson = this.viewPerson;
        if (viewPerson == null) {
            throw new NullPointerException();
        }
        return viewPerson.isMale() ? this.viewPerson : this.viewPerson.getSpouse();
    }

    public final Path getPath() {
        return this.connectorPath;
    }

    public final View getPersonView() {
        return this.personCardView;
    }

    public final Person getViewPerson() {
        return this.viewPerson;
    }

    /**
     * isSingle is set true before initViews so that only the spouse branch needs to clear it.
     */
    public FamilyMemberView(Context context, Person person) {
        super(context);
        this.isSingle = true;
        initViews((AttributeSet) null, 0, person);
    }

    /**
     * Picks one of three layouts: null person (styled attributes), person without spouse (one
     * card), or person with spouse (couple layout). Every branch attaches the inflated layout to
     * this view.
     */
    private final void initViews(AttributeSet attributeSet, int defStyleAttr, Person person) {
        boolean hasCall = true;
        // ViewGroups skip onDraw by default; without this the couple connector would never be
        // painted.
        setWillNotDraw(false);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.viewPerson = person;
        if (person == null) {
            this.personCardView = LayoutInflater.from(getContext()).inflate(R.layout.person_card_view, (ViewGroup) this, true);
            // Index 0 of the styleable is read as the avatar drawable and index 1 as the name; the
            // TypedArray is recycled right after both reads.
            TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, AppResources.StyleableIds.PersonOrCoupleView, defStyleAttr, 0);
            Drawable drawable = attributes.getDrawable(0);
            String string = attributes.getString(1);
            attributes.recycle();
            // Each attribute is applied only when present, so a missing one leaves the layout's
            // default in place.
            if (string != null) {
                AppCompatTextView nameView = (AppCompatTextView) findCachedViewById(AppResources.ViewIds.tv_person_name);
                nameView.setText((CharSequence) string);
            }
            if (drawable != null) {
                ((AppCompatImageView) findCachedViewById(AppResources.ViewIds.iv_person_avatar)).setImageDrawable(drawable);
                return;
            }
            return;
        } else if (!person.hasSpouse()) {
            // Single card: the name, the call text and a gender-based default avatar come from the
            // person.
            this.personCardView = LayoutInflater.from(getContext()).inflate(R.layout.person_card_view, (ViewGroup) this, true);
            AppCompatTextView nameView = (AppCompatTextView) findCachedViewById(AppResources.ViewIds.tv_person_name);
            nameView.setText((CharSequence) person.getName());
            // An empty call hides the call text entirely; GONE also takes no space.
            if (person.getCall().length() <= 0) {
              hasCall = false;
            }
            if (hasCall) {
                AppCompatTextView callView = (AppCompatTextView) findCachedViewById(AppResources.ViewIds.tv_call);
                callView.setText((CharSequence) person.getCall());
            } else {
                AppCompatTextView callView = (AppCompatTextView) findCachedViewById(AppResources.ViewIds.tv_call);
                callView.setVisibility(View.GONE);
            }
            // The avatar is chosen only by isMale; there is no per-person image here.
            if (person.isMale()) {
                ((AppCompatImageView) findCachedViewById(AppResources.ViewIds.iv_person_avatar)).setImageResource(R.drawable.man_default_icon);
                return;
            } else {
                ((AppCompatImageView) findCachedViewById(AppResources.ViewIds.iv_person_avatar)).setImageResource(R.drawable.women_default_icon);
                return;
            }
        } else {
            // Couple layout: the male card and female card are taken from the inflated couple view
            // and filled by gender, not by which partner was passed in.
            this.isSingle = false;
            View coupleView = LayoutInflater.from(getContext()).inflate(R.layout.couple_view, (ViewGroup) this, true);
            Person partner = person.getSpouse();
            this.maleView = coupleView.findViewById(R.id.male_card_view);
            this.femaleView = coupleView.findViewById(R.id.female_card_view);
            // The connector runs from x = single card width to x = single width + gap at half the
            // card height; in dp that is 68 to 78, i.e. across the gap between the two cards.
            this.connectorPath = new Path();
            Path path = this.connectorPath;
            if (path == null) {
                throw new NullPointerException();
            }
            path.moveTo((float) FamilyMemberView.Companion.getSingleWidth(), (float) (FamilyMemberView.Companion.getCardHeight() / 2));
            Path linePath = this.connectorPath;
            if (linePath == null) {
                throw new NullPointerException();
            }
            linePath.lineTo(((float) FamilyMemberView.Companion.getSingleWidth()) + ((float) COUPLE_GAP), (float) (FamilyMemberView.Companion.getCardHeight() / 2));
            View maleAvatarCard = this.maleView;
            if (maleAvatarCard == null) {
                throw new NullPointerException();
            }
            ((AppCompatImageView) maleAvatarCard.findViewById(AppResources.ViewIds.iv_person_avatar)).setImageResource(R.drawable.man_default_icon);
            View femaleAvatarCard = this.femaleView;
            if (femaleAvatarCard == null) {
                throw new NullPointerException();
            }
            ((AppCompatImageView) femaleAvatarCard.findViewById(AppResources.ViewIds.iv_person_avatar)).setImageResource(R.drawable.women_default_icon);
            AppCompatTextView femaleCallView;
            // A male person goes on the male card and his spouse on the female card; the else path
            // below reverses this.
            if (person.isMale()) {
                View maleNameCard = this.maleView;
                if (maleNameCard == null) {
                    throw new NullPointerException();
                }
                AppCompatTextView maleNameView = (AppCompatTextView) maleNameCard.findViewById(AppResources.ViewIds.tv_person_name);
                maleNameView.setText((CharSequence) person.getName());
                // hasCall is still true from its initial value here, so this check alone decides
                // the male card's call text.
                if (person.getCall().length() <= 0) {
                  hasCall = false;
                }
                if (hasCall) {
                    View maleCallCard = this.maleView;
                    if (maleCallCard == null) {
                        throw new NullPointerException();
                    }
                    AppCompatTextView maleCallView = (AppCompatTextView) maleCallCard.findViewById(AppResources.ViewIds.tv_call);
                    maleCallView.setText((CharSequence) person.getCall());
                } else {
                    View maleCallCard = this.maleView;
                    if (maleCallCard == null) {
                        throw new NullPointerException();
                    }
                    AppCompatTextView maleCallView = (AppCompatTextView) maleCallCard.findViewById(AppResources.ViewIds.tv_call);
                    maleCallView.setVisibility(View.GONE);
                }
                View femaleNameCard = this.femaleView;
                if (femaleNameCard == null) {
                    throw new NullPointerException();
                }
                AppCompatTextView femaleNameView = (AppCompatTextView) femaleNameCard.findViewById(AppResources.ViewIds.tv_person_name);
                // hasSpouse returned true, so a null spouse at this point throws instead of
                // leaving the female card blank.
                if (partner == null) {
                    throw new NullPointerException();
                }
                femaleNameView.setText((CharSequence) partner.getName());
                // hasCall is recomputed for the partner so the male card's result does not carry
                // over.
                hasCall = partner.getCall().length() > 0;
                if (hasCall) {
                    View femaleCallCard = this.femaleView;
                    if (femaleCallCard == null) {
                        throw new NullPointerException();
                    }
                    femaleCallView = (AppCompatTextView) femaleCallCard.findViewById(AppResources.ViewIds.tv_call);
                    femaleCallView.setText((CharSequence) partner.getCall());
                    return;
                }
                View femaleCallCard = this.femaleView;
                if (femaleCallCard == null) {
                    throw new NullPointerException();
                }
                femaleCallView = (AppCompatTextView) femaleCallCard.findViewById(AppResources.ViewIds.tv_call);
                femaleCallView.setVisibility(View.GONE);
                return;
            }
            // The passed-in person is female here: her spouse fills the male card and she fills
            // the female card.
            View maleNameCard = this.maleView;
            if (maleNameCard == null) {
                throw new NullPointerException();
            }
            AppCompatTextView maleNameView = (AppCompatTextView) maleNameCard.findViewById(AppResources.ViewIds.tv_person_name);
            if (partner == null) {
                throw new NullPointerException();
            }
            maleNameView.setText((CharSequence) partner.getName());
            // As above, the flag is recomputed for each card so one partner's empty call text does
            // not hide the other's.
            hasCall = partner.getCall().length() > 0;
            if (hasCall) {
                View maleCallCard = this.maleView;
                if (maleCallCard == null) {
                    throw new NullPointerException();
                }
                AppCompatTextView maleCallView = (AppCompatTextView) maleCallCard.findViewById(AppResources.ViewIds.tv_call);
                maleCallView.setText((CharSequence) partner.getCall());
            } else {
                View maleCallCard = this.maleView;
                if (maleCallCard == null) {
                    throw new NullPointerException();
                }
                AppCompatTextView maleCallView = (AppCompatTextView) maleCallCard.findViewById(AppResources.ViewIds.tv_call);
                maleCallView.setVisibility(View.GONE);
            }
            View femaleNameCard = this.femaleView;
            if (femaleNameCard == null) {
                throw new NullPointerException();
            }
            AppCompatTextView femaleNameView = (AppCompatTextView) femaleNameCard.findViewById(AppResources.ViewIds.tv_person_name);
            femaleNameView.setText((CharSequence) person.getName());
            // Decides the female card's call text from the passed-in person's own call value.
            hasCall = person.getCall().length() > 0;
            if (hasCall) {
                View femaleCallCard = this.femaleView;
                if (femaleCallCard == null) {
                    throw new NullPointerException();
                }
                femaleCallView = (AppCompatTextView) femaleCallCard.findViewById(AppResources.ViewIds.tv_call);
                femaleCallView.setText((CharSequence) person.getCall());
                return;
            }
            View femaleCallCard = this.femaleView;
            if (femaleCallCard == null) {
                throw new NullPointerException();
            }
            femaleCallView = (AppCompatTextView) femaleCallCard.findViewById(AppResources.ViewIds.tv_call);
            femaleCallView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isSingle && this.connectorPath != null) {
            Path path = this.connectorPath;
            if (path == null) {
                throw new NullPointerException();
            }
            if (canvas == null) {
                throw new NullPointerException();
            }
            canvas.drawPath(path, FamilyTreeView.Companion.getLinePaint());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * True when this view's male person appears in the other view's person's parents list. Only
     * the male side is checked, so a child whose list holds just the mother gives false. Returns
     * false when either view has no person; a null parents list throws.
     */
    public final boolean isParentOf(FamilyMemberView otherView) {
        if (this.viewPerson == null || otherView.getViewPerson() == null) {
            return false;
        }
        List<Person> parents = otherView.viewPerson.getParents();
        if (parents == null) {
            throw new NullPointerException();
        }
        return parents.contains(getMaleViewPerson());
    }

    /**
     * Must be called after construction, since it reads the card views that initViews stored. A
     * single card gets a listener on its inner cardView_container; in a couple, each card reports
     * the person shown on it.
     */
    public final void setCardOnClickListener(final OnCardClickListener onCardClickListener) {
        if (this.isSingle) {
            CardView cardView;
            if (this.personCardView != null) {
                View personCard = this.personCardView;
                if (personCard == null) {
                    throw new NullPointerException();
                }
                cardView = (CardView) personCard.findViewById(AppResources.ViewIds.cardView_container);
                if (cardView != null) {
                    cardView.setOnClickListener((OnClickListener) new OnClickListener() {
                        @Override
                        public final void onClick(View view) {
                            // A card built from styled attributes has no person, so clicks on it
                            // are ignored.
                            if (FamilyMemberView.this.getViewPerson() != null) {
                                Person viewPerson = FamilyMemberView.this.getViewPerson();
                                if (viewPerson == null) {
                                    throw new NullPointerException();
                                }
                                onCardClickListener.onCardClick(viewPerson);
                            }
                        }
                    });
                    return;
                }
                return;
            }
            return;
        }
        if (this.femaleView != null) {
            View femaleCard = this.femaleView;
            if (femaleCard == null) {
                throw new NullPointerException();
            }
            // Mirrors the placement in initViews: the female card shows the spouse when the view's
            // person is male, otherwise the person itself.
            femaleCard.setOnClickListener((OnClickListener) new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Person clickedPerson;
                    Person viewPerson = FamilyMemberView.this.getViewPerson();
                    if (viewPerson == null) {
                        throw new NullPointerException();
                    }
                    if (viewPerson.isMale()) {
                        Person couplePerson = FamilyMemberView.this.getViewPerson();
                        if (couplePerson == null) {
                            return;
                        }
                        clickedPerson = couplePerson.getSpouse();
                        if (clickedPerson == null) {
                            return;
                        }
                    } else {
                        clickedPerson = FamilyMemberView.this.getViewPerson();
                        if (clickedPerson == null) {
                            return;
                        }
                    }
                    onCardClickListener.onCardClick(clickedPerson);
                }
            });
        }
        if (this.maleView != null) {
            View maleCard = this.maleView;
            if (maleCard == null) {
                throw new NullPointerException();
            }
            // The male card shows the view's person when male, otherwise the spouse; a null spouse
            // silently drops the click.
            maleCard.setOnClickListener((OnClickListener) new OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Person clickedPerson;
                    Person viewPerson = FamilyMemberView.this.getViewPerson();
                    if (viewPerson == null) {
                        throw new NullPointerException();
                    }
                    if (viewPerson.isMale()) {
                        clickedPerson = FamilyMemberView.this.getViewPerson();
                        if (clickedPerson == null) {
                            return;
                        }
                    } else {
                        Person couplePerson = FamilyMemberView.this.getViewPerson();
                        if (couplePerson == null) {
                            return;
                        }
                        clickedPerson = couplePerson.getSpouse();
                        if (clickedPerson == null) {
                            return;
                        }
                    }
                    onCardClickListener.onCardClick(clickedPerson);
                }
            });
        }
    }

    public final void setFemaleView(View view) {
        this.femaleView = view;
    }

    /**
     * Marks a card as selected by painting its background grey and its name white. A single card
     * ignores the argument; in a couple the card is chosen by the argument's gender only. Nothing
     * here restores the unselected colours.
     */
    public final void setIsSelect(Person person) {
        int selectedColor = Color.parseColor("#AAAAAA");
        AppCompatTextView nameView;
        LinearLayoutCompat cardBackground;
        if (this.isSingle) {
            if (this.personCardView != null) {
                View card = this.personCardView;
                if (card == null) {
                    throw new NullPointerException();
                }
                cardBackground = (LinearLayoutCompat) card.findViewById(AppResources.ViewIds.ll_card_background);
                if (cardBackground != null) {
                    cardBackground.setBackgroundColor(selectedColor);
                }
            }
            // The background step and the name step check the card separately, so a card without a
            // name view still gets its background changed.
            if (this.personCardView == null) {
                return;
            }
            View card = this.personCardView;
            if (card == null) {
                throw new NullPointerException();
            }
            nameView = (AppCompatTextView) card.findViewById(AppResources.ViewIds.tv_person_name);
            if (nameView == null) {
                return;
            }
        } else if (person.isMale()) {
            if (this.maleView != null) {
                View card = this.maleView;
                if (card == null) {
                    throw new NullPointerException();
                }
                cardBackground = (LinearLayoutCompat) card.findViewById(AppResources.ViewIds.ll_card_background);
                if (cardBackground != null) {
                    cardBackground.setBackgroundColor(selectedColor);
                }
            }
            if (this.maleView == null) {
                return;
            }
            View card = this.maleView;
            if (card == null) {
                throw new NullPointerException();
            }
            nameView = (AppCompatTextView) card.findViewById(AppResources.ViewIds.tv_person_name);
            if (nameView == null) {
                return;
            }
        } else {
            if (this.femaleView != null) {
                View card = this.femaleView;
                if (card == null) {
                    throw new NullPointerException();
                }
                cardBackground = (LinearLayoutCompat) card.findViewById(AppResources.ViewIds.ll_card_background);
                if (cardBackground != null) {
                    cardBackground.setBackgroundColor(selectedColor);
                }
            }
            if (this.femaleView == null) {
                return;
            }
            View card = this.femaleView;
            if (card == null) {
                throw new NullPointerException();
            }
            nameView = (AppCompatTextView) card.findViewById(AppResources.ViewIds.tv_person_name);
            if (nameView == null) {
                return;
            }
        }
        // Reached only when a name view was found in the chosen card.
        nameView.setTextColor(Color.WHITE);
    }

    /**
     * The setters below only replace stored references; they do not inflate, re-attach or redraw
     * anything, so the displayed layout keeps matching what initViews built.
     */
    public final void setMaleView(View view) {
        this.maleView = view;
    }

    /**
     * onDraw paints this path only while isSingle is false.
     */
    public final void setPath(Path path) {
        this.connectorPath = path;
    }

    public final void setPersonView(View view) {
        this.personCardView = view;
    }

    /**
     * Changing this affects geometry, clicks and selection, but not which layout was inflated.
     */
    public final void setSingle(boolean isSingle) {
        this.isSingle = isSingle;
    }

    public final void setViewPerson(Person person) {
        this.viewPerson = person;
    }

    /**
     * Looks up a descendant once and stores it by id. A null result is stored too, but since get
     * then returns null the lookup is repeated on the next call. The search starts at this view,
     * so in a couple layout it would return the first matching descendant, which is why the couple
     * code searches inside maleView or femaleView directly.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
