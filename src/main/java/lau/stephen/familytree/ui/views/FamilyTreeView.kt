/*
 * Draws a family tree around the person whose id is ownerId. It uses up to five rows of
 * FamilyMemberView cards joined by stroked connector paths. setData supplies the people.
 * updateOwnerId or reload then clears the tree, collects the owner's relatives in
 * populateRelatives, and places every card in layoutTree, which uses layoutRightward and
 * layoutLeftward for each block and records lines with addConnector. Cards get their left and top
 * when they are created; onMeasure and onLayout only size them as single or couple cards, and
 * onDraw strokes the saved paths with the shared linePaint.
 */
package lau.stephen.familytree.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.ViewGroup
import lau.stephen.familytree.display.DisplayUtils
import lau.stephen.familytree.model.Person

class FamilyTreeView(context: Context?, set: AttributeSet?) :
    ViewGroup(context, set) {

    /**
     * Top y of each row, indexed 0 to 4, where row i starts at i times (cardHeight +
     * generationGap). A placement method given generation g puts people on generationTops[g - 1]
     * and their children on generationTops[g].
     */
    private val generationTops = mutableListOf<Int>()

    init {
        // linePaint lives in the companion, so every FamilyTreeView shares it and each
        // construction sets the same style again.
        linePaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#2ecc71")
            strokeWidth = FamilyTreeView.strokeWidth.toFloat()
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
        }
        // A ViewGroup skips onDraw by default; without this the connector paths would never be
        // stroked.
        setWillNotDraw(false)
        for (i in 0..4) {
            generationTops.add((cardSizes.cardHeight + generationGap) * i)
        }
    }

    companion object {
        private const val smallMarginDp = 9f
        private const val largeMarginDp = 11f
        private var strokeWidthDp = 2f
        /**
         * Vertical gap between rows; connectors turn sideways half of this gap above the child
         * row.
         */
        private var generationGap = DisplayUtils.dpToPx(20f)
        /**
         * Horizontal gap between neighbouring cards and groups in a row.
         */
        private val siblingGap = DisplayUtils.dpToPx(30f)
        private val strokeWidth: Int = DisplayUtils.dpToPx(strokeWidthDp)
        val linePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        // FamilyMemberView's sizes; Kotlin reads FamilyMemberView.Companion.x as the nested class.
        private val cardSizes: FamilyMemberView.Companion = FamilyMemberView.Companion
    }

    /**
     * Card of the owner, created in layoutTree; reading it before the first reload or
     * updateOwnerId throws because it is lateinit.
     */
    lateinit var meView: FamilyMemberView
    /**
     * Set by setData, which must run before reload or updateOwnerId, or populateRelatives throws.
     */
    private lateinit var family: List<Person>
    var ownerId: Long = 0
    private lateinit var me: Person
    private var primaryParent: Person? = null
    private var primaryGrandparent: Person? = null
    private var secondaryGrandparent: Person? = null
    private var children: MutableList<Person> = mutableListOf()
    private var siblings: MutableList<Person> = mutableListOf()
    private val unusedPersons: MutableList<Person> = mutableListOf()
    private var paternalUnclesAndAunts = mutableListOf<Person>()
    private var maternalUnclesAndAunts = mutableListOf<Person>()
    private var childViews = mutableListOf<FamilyMemberView>()
    var brotherView: MutableList<FamilyMemberView> = mutableListOf()
    private var paternalUncleViews = mutableListOf<FamilyMemberView>()
    private var maternalUncleViews = mutableListOf<FamilyMemberView>()
    /**
     * Outer edges returned by layoutLeftward for the paternal block and layoutRightward for the
     * maternal block.
     */
    var paternalUncleOrAuntChunkLeftX = 0
    var maternalUncleOrAuntChunkRightX = 0
    /**
     * Connector lines in content coordinates, filled by addConnector during layoutTree, stroked in
     * onDraw, and emptied only by clearTree.
     */
    private val connectorPaths = mutableListOf<Path>()
    /**
     * Horizontal extent of the tree, set at the end of layoutTree; onMeasure sizes the view from
     * it and onLayout scrolls from minLeftX.
     */
    var minLeftX = 0
    var maxRightX = 0


    private var cardOnClickListener: OnCardClickListener? = null

    /**
     * Also applies the listener to cards that already exist; cards created later get it at the end
     * of layoutTree.
     */
    fun setCardOnClickListener(listener: OnCardClickListener) {
        cardOnClickListener = listener
        applyCardClickListeners()
    }

    /**
     * Places each person and, for people with children, those children one row below, moving right
     * from startX. It returns the right end of the last group. With an empty list it returns
     * startX - siblingGap. Example with gap 30 and two childless people of connector width 100:
     * cards at 0 and 130, currentX ends at 260, result 230.
     */
    private fun layoutRightward(
        startX: Int,
        people: List<Person>,
        viewMutableList: MutableList<FamilyMemberView>,
        generation: Int
    ): Int {

        var currentX = startX

        for (child in people) {

            // People in this call sit on row generation - 1; their children go on row generation.
            val parentTop = generationTops[generation - 1]

            when {
                // === Case 1: 單生子 ===
                child.hasChildren() && child.hasSpouse() && child.children!!.size == 1 -> {

                    // The couple card starts at currentX, and the only child is indented by half
                    // the width difference so a single-width child sits centred under it.
                    val parentView = addPersonView(child, parentTop, currentX)
                    viewMutableList.add(parentView)

                    val parentIndent =
                        (cardSizes.coupleWidth - cardSizes.singleWidth) / 2

                    val childView = addPersonView(
                        child.children!![0],
                        generationTops[generation],
                        currentX + parentIndent
                    )

                    addConnector(parentView, childView, generation - 1)

                    // Advances by coupleWidth, since this branch requires a spouse.
                    currentX += cardSizes.coupleWidth + siblingGap
                }

                // === Case 2: 多子女 ===
                child.hasChildren() -> {

                    // Children are placed first so the parent can be centred on their span.
                    // Example with gap 30 and two children of connector width 100 from currentX 0:
                    // children at 0 and 130, childrenRightX 230, parent centre 115.
                    val childViews = mutableListOf<FamilyMemberView>()
                    var childCursorX = currentX
                    for (subChild in child.children!!) {
                        val childCard = addPersonView(subChild, generationTops[generation], childCursorX)
                        childViews.add(childCard)
                        childCursorX += childCard.getConnectorWidth() + siblingGap
                    }

                    val childrenRightX = childCursorX - siblingGap

                    // parent centered
                    val parentView = createCenteredView(
                        currentX,
                        childrenRightX,
                        child,
                        generation
                    )
                    viewMutableList.add(parentView)

                    // connect to each child
                    for (childView in childViews) {
                        // The parent is on row generation - 1, so each line ends at the top of row
                        // generation, where the children are.
                        addConnector(parentView, childView, generation - 1)
                    }

                    // allocate space for this group
                    currentX = childrenRightX + siblingGap
                }

                // === Case 3: 無子女 ===
                else -> {
                    // A childless person takes only their own connector width.
                    val card = addPersonView(child, parentTop, currentX)
                    viewMutableList.add(card)
                    currentX += card.getConnectorWidth() + siblingGap
                }
            }
        }
        // Drops the gap added after the last group.
        return currentX - siblingGap
    }

    /**
     * Mirror of layoutRightward: each card is right-aligned to currentX through rightX and the
     * cursor moves left, so list order runs right to left. It returns the left edge of the last
     * group; with an empty list it returns startX + siblingGap.
     */
    private fun layoutLeftward(
        startX: Int,
        people: List<Person>,
        viewMutableList: MutableList<FamilyMemberView>,
        generation: Int
    ): Int {

        var currentX = startX

        for (person in people) {

            val parentTop = generationTops[generation - 1]

            when {
                // === Case 1: 單生子 ===
                person.hasChildren()
                        && person.hasSpouse()
                        && person.children!!.size == 1 -> {

                    // The parent's left edge is currentX minus its connector width. childX puts
                    // the child as if the couple card began at currentX - coupleWidth, indented as
                    // in layoutRightward.
                    val parentView = addPersonView(person, parentTop, rightX = currentX)
                    viewMutableList.add(parentView)

                    val parentIndent =
                        (cardSizes.coupleWidth - cardSizes.singleWidth) / 2

                    val childX = currentX - cardSizes.coupleWidth + parentIndent

                    val childView = addPersonView(
                        person.children!![0],
                        generationTops[generation],
                        childX
                    )

                    addConnector(parentView, childView, generation - 1)

                    currentX -= cardSizes.coupleWidth + siblingGap
                }

                // === Case 2: 多子女 ===
                person.hasChildren() -> {

                    val childViews = mutableListOf<FamilyMemberView>()
                    // Children are placed right to left, so the first child in the list ends up
                    // rightmost.
                    var childCursorX = currentX

                    for (child in person.children!!) {

                        val childCard = addPersonView(
                            child,
                            generationTops[generation],
                            rightX = childCursorX
                        )

                        childViews.add(childCard)
                        childCursorX -= (childCard.getConnectorWidth() + siblingGap)
                    }

                    val childrenLeftX = childCursorX + siblingGap

                    // The parent is centred on the midpoint of currentX and childrenLeftX;
                    // argument order does not change the midpoint.
                    val parentView = createCenteredView(
                        currentX,
                        childrenLeftX,
                        person,
                        generation
                    )

                    viewMutableList.add(parentView)

                    for (childView in childViews) {
                        addConnector(parentView, childView, generation - 1)
                    }

                    // allocate space for group
                    currentX = childrenLeftX - siblingGap
                }

                // === Case 3: 無子女 ===
                else -> {
                    val card = addPersonView(person, parentTop, rightX = currentX)
                    viewMutableList.add(card)
                    currentX -= (card.getConnectorWidth() + siblingGap)
                }
            }
        }
        return currentX + siblingGap
    }

    private fun createCenteredView(
        leftX: Int,
        rightX: Int,
        person: Person,
        generation: Int
    ): FamilyMemberView {

        // Integer division rounds down, so 0 and 231 give 115.
        val centerX = (leftX + rightX) / 2
        return createViewAt(centerX, person, generation)
    }

    /**
     * Centres a single or couple card on centerX in row generation - 1; for example, centerX 200
     * and a width of 80 give left 160.
     */
    private fun createViewAt(
        centerX: Int,
        person: Person,
        generation: Int
    ): FamilyMemberView {

        val width = if (person.hasSpouse())
            cardSizes.coupleWidth
        else
            cardSizes.singleWidth

        val leftX = centerX - width / 2
        return addPersonView(person, generationTops[generation - 1], leftX)
    }

    // Int.MIN_VALUE marks an unset position; without x the view is aligned to rightX
    private fun addPersonView(
        person: Person,
        top: Int,
        x: Int = Int.MIN_VALUE,
        rightX: Int = Int.MIN_VALUE
    ): FamilyMemberView {
        // Position is set directly on left and top; onLayout later keeps these values and only
        // sets the card's size. When x is passed, it takes precedence over rightX.
        val personView = FamilyMemberView(context, person)
        if (x != Int.MIN_VALUE) {
            personView.left = x
        } else {
            personView.left = rightX - personView.getConnectorWidth()
        }
        personView.top = top
        when (person.gender) {

        }
        // addView requests a new layout pass, and the card is counted by applyCardClickListeners.
        addView(personView)
        return personView
    }

    /**
     * One connector per card from topLevelView; generation is the row of topLevelView, as in
     * addConnector.
     */
    private fun connectAll(
        topLevelView: FamilyMemberView,
        levelMutableList: List<FamilyMemberView>,
        generation: Int
    ) {
        levelMutableList.forEach {
            addConnector(topLevelView, it, generation)
        }
    }

    /**
     * Path from the parent to the top of row generation + 1. It runs down from the parent's centre
     * (couple) or card bottom (single) to half a gap above that row, across to the child's anchor,
     * then down to the row top. generation must be 0 to 3 for generationTops to hold index
     * generation + 1.
     */
    private fun addConnector(
        parentView: FamilyMemberView,
        childView: FamilyMemberView,
        generation: Int
    ) {
        val linePath = Path()
        if (!parentView.isSingle()) {
            linePath.moveTo(parentView.getCenterX().toFloat(), parentView.getCenterY().toFloat())
        } else {
            linePath.moveTo(parentView.getCenterX().toFloat(), parentView.getCardBottom().toFloat())
        }
        linePath.lineTo(
            parentView.getCenterX().toFloat(),
            (generationTops[generation + 1] - generationGap / 2).toFloat()
        )
        // The anchor is the middle of a single card or, for a couple card, the middle of its right
        // single-width slot at coupleWidth - singleWidth / 2. A true isParentOf also selects the
        // single-card anchor.
        if ((childView.isParentOf(parentView) || childView.isSingle())) {
            linePath.lineTo(
                (childView.left + cardSizes.singleWidth / 2).toFloat(),
                (generationTops[generation + 1] - generationGap / 2).toFloat()
            )
            linePath.lineTo(
                (childView.left + cardSizes.singleWidth / 2).toFloat(),
                generationTops[generation+1].toFloat()
            )
        } else {
            linePath.lineTo(
                (childView.left + cardSizes.coupleWidth - cardSizes.singleWidth / 2).toFloat(),
                (generationTops[generation + 1] - generationGap / 2).toFloat()
            )

            linePath.lineTo(
                (childView.left + cardSizes.coupleWidth - cardSizes.singleWidth / 2).toFloat(),
                generationTops[generation + 1].toFloat())
        }
        connectorPaths.add(linePath)
    }

    /**
     * populateRelatives only appends, so the lists are replaced here before each rebuild; without
     * this the previous owner's relatives, views and lines would stay.
     */
    private fun clearTree() {
        removeAllViews()
        connectorPaths.clear()
        children = mutableListOf()
        primaryParent = null
        primaryGrandparent = null
        secondaryGrandparent = null
        siblings = mutableListOf()
        paternalUnclesAndAunts = mutableListOf()
        maternalUnclesAndAunts = mutableListOf()
        childViews = mutableListOf()
        brotherView = mutableListOf()
        paternalUncleViews = mutableListOf()
        maternalUncleViews = mutableListOf()
    }

    private fun populateRelatives() {
        // Throws NullPointerException when no person in family has ownerId. Relatives come from
        // the links on me, not from scanning family.
        me = family.firstOrNull { it.id == ownerId }!!
        me.setSelect(true)
        if (me.children != null) {
            children.addAll(me.children!!)
        }

        val father = me.father
        val mother = me.mother
        // The father wins when both parents exist. His side supplies primaryGrandparent and the
        // paternal uncles and aunts; the mother's side supplies secondaryGrandparent and the
        // maternal ones.
        primaryParent = father ?: mother

        father?.let { primaryParent ->
            val grandFather = primaryParent.father
            val grandMother = primaryParent.mother

            primaryGrandparent = grandFather ?: grandMother
            // Uses the grandfather's children when he exists, else the grandmother's, and excludes
            // the parent by equality.
            val relevantUncleOrAunt =
                if (grandFather != null)
                    grandFather.children?.filter { it != primaryParent }
                else
                    grandMother?.children?.filter { it != primaryParent }

            if (relevantUncleOrAunt != null)
                paternalUnclesAndAunts.addAll(relevantUncleOrAunt)
        }
        mother?.let { primaryParent ->
            val grandFather = primaryParent.father
            val grandMother = primaryParent.mother
            secondaryGrandparent = grandFather ?: grandMother

            val relevantUncleOrAunt =
                if (grandFather != null)
                    grandFather.children?.filter { it != primaryParent }
                else
                    grandMother?.children?.filter { it != primaryParent }

            if (relevantUncleOrAunt != null) {
                maternalUnclesAndAunts.addAll(relevantUncleOrAunt)
            }
        }
        // Siblings likewise come from the father's children when he exists, otherwise from the
        // mother's.
        val siblingView =
            if (father != null)
                father.children?.filter { it != me }
            else
                mother?.children?.filter { it != me }
        if (siblingView != null) {
            siblings.addAll(siblingView)
        }
    }

    /**
     * Order matters here. Children come first and give rightEnd, and me is centred over them.
     * Siblings and paternal uncles and aunts then grow leftward and maternal ones rightward,
     * before the parent and grandparents go above me. With no children, rightEnd is -siblingGap,
     * so me is centred on -siblingGap / 2.
     */
    private fun layoutTree() {
        val rightEnd = layoutRightward(
            startX = 0,
            people = children,
            viewMutableList = childViews,
            generation = 4
        )
        meView = createCenteredView(0, rightEnd, me, 3)
        meView.setIsSelect(me)


        // Starts a gap left of whichever lies further left: me's card or x 0, where the children
        // start.
        val leftEnd = layoutLeftward(
            startX = minOf(meView.left, 0)-siblingGap,
            people = siblings,
            viewMutableList = brotherView,
            generation = 3
        )

        // Continues leftward from the left edge of the sibling block.
        paternalUncleOrAuntChunkLeftX = layoutLeftward(
            startX = leftEnd-siblingGap,
            people = paternalUnclesAndAunts,
            viewMutableList = paternalUncleViews,
            generation = 2
        )

        maternalUncleOrAuntChunkRightX = layoutRightward(
            startX = meView.left + meView.getConnectorWidth() + siblingGap,
            people = maternalUnclesAndAunts,
            viewMutableList = maternalUncleViews,
            generation = 2
        )

        var primary: FamilyMemberView? = null

        primaryParent?.let { primaryParent ->
            primary = createViewAt(meView.getCenterX(), primaryParent, 2)
            val primGuardian = primaryGrandparent
            val secGuardian = secondaryGrandparent
            if (primGuardian != null && secGuardian != null) {
                // Both grandparents sit in row 0, half a gap either side of the primary parent's
                // centre: the first is right-aligned there and the second starts there. Each is
                // joined to the primary parent and to its own side's uncle and aunt cards.
                val pGuardian = addPersonView(
                    primGuardian, generationTops[0],
                    rightX = primary!!.getCenterX() - (siblingGap/2))

                val sGuardian = addPersonView(
                    secGuardian, generationTops[0],
                    primary!!.getCenterX() + (siblingGap/2))

                addConnector(pGuardian, primary!!, 0)
                connectAll(pGuardian, paternalUncleViews, 0)
                addConnector(sGuardian, primary!!, 0)
                connectAll(sGuardian, maternalUncleViews, 0)

            } else if (primGuardian != null || secGuardian != null) {
                // The one side that has a grandparent: the primary parent's own, else the other
                // parent's.
                val grandparent = primGuardian ?: secGuardian!!
                // A lone grandparent is centred over the primary parent, and only that one line is
                // added.
                val parentView = createViewAt(primary!!.getCenterX(), grandparent, 1)
                addConnector(parentView, primary!!, 0)
            }
        }

        // The left bound includes 0, where the children start; the right bound counts only
        // rightEnd and the maternal block.
        minLeftX = minOf(0, leftEnd, paternalUncleOrAuntChunkLeftX)
        maxRightX = maxOf(rightEnd, maternalUncleOrAuntChunkRightX)
        // me is in row 2, so these lines end at row 3; primary is in row 1 and joins me and the
        // siblings in row 2.
        connectAll(meView, childViews, 2)
        primary?.let { pr ->
            addConnector(pr, meView, 1)
            connectAll(pr, brotherView, 1)
        }

        // Every card was just created, so the current listener is applied to all of them.
        applyCardClickListeners()
    }

    private fun applyCardClickListeners() {
        // Every child is cast to FamilyMemberView, so only cards may be added to this group.
        for (i in 0 until childCount) {
            // Every child is cast to FamilyMemberView, so only cards may be added to this group.
            val child = getChildAt(i) as FamilyMemberView
            cardOnClickListener?.let {
                child.setCardOnClickListener(it)
            }
        }
    }

    fun reload() {
        // Does nothing while ownerId still holds its default of 0.
        if (ownerId == 0L) return
        clearTree()
        populateRelatives()
        layoutTree()
        invalidate()
    }

    /**
     * Rebuilds at once without reload's 0 check, so setData must have run and ownerId must match a
     * person.
     */
    fun updateOwnerId(ownerId: Long) {
        this.ownerId = ownerId
        clearTree()
        populateRelatives()
        layoutTree()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Paths are drawn in content coordinates after super.onDraw, so they scroll with the
        // cards.
        for (path in connectorPaths) {
            canvas.drawPath(path, linePaint)
        }
    }

    /**
     * Keeps each card where addPersonView put it and gives it single or couple size. The scroll
     * puts minLeftX half a screen width in and row 0 half a screen height down. For example,
     * screen width 1080 and minLeftX -300 give scrollX -840.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as FamilyMemberView
            if (child.isSingle()) {
                child.layout(
                    child.left,
                    child.top,
                    child.left + cardSizes.singleWidth,
                    child.top + cardSizes.cardHeight
                )
            } else {
                child.layout(
                    child.left,
                    child.top,
                    child.left + cardSizes.coupleWidth,
                    child.top + cardSizes.cardHeight
                )
            }
        }
        scrollTo(
            minLeftX - DisplayUtils.getScreenWidth() / 2,
            -(DisplayUtils.getScreenHeight() / 2)
        )
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            val child = getChildAt(i) as FamilyMemberView
            child.measure(
                if (child.isSingle())
                    cardSizes.singleWidthSpec else cardSizes.coupleWidthSpec,
                cardSizes.cardHeightSpec
            )
        }
        // Width is the tree span plus one screen width and height is the five rows plus one screen
        // height, which is the margin that the scroll in onLayout uses.
        setMeasuredDimension(
            (maxRightX - minLeftX) + DisplayUtils.getScreenWidth(), 
            (generationTops[4] - generationTops[0]) + cardSizes.cardHeight + DisplayUtils.getScreenHeight()
        )
    }

    /**
     * Only stores the list; the tree is built on the next reload or updateOwnerId.
     */
    fun setData(family: List<Person>){
        this.family = family
    }

}
