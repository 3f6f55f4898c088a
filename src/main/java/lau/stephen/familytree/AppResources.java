/*
 * Gathers generated R ids into two holder classes that cannot be instantiated: view ids in ViewIds
 * and the styleable attribute array in StyleableIds. Each constant takes its value from the R
 * class of the same package.
 */
package lau.stephen.familytree;

/**
 * The resource ids that the screens and views look up by name.
 */
public final class AppResources {

    private AppResources() {}

    /**
     * Each field mirrors the R.id entry of the same name, so an id removed from the layouts stops
     * this class from compiling.
     */
    public static final class ViewIds {
        public static final int btn_save = R.id.btn_save;
        public static final int cardView_container = R.id.cardView_container;
        public static final int chip_female = R.id.chip_female;
        public static final int chip_group_gender = R.id.chip_group_gender;
        public static final int chip_male = R.id.chip_male;
        public static final int circle_iv_avatar = R.id.circle_iv_avatar;
        public static final int drawer_layout = R.id.drawer_layout;
        public static final int ed_person_name = R.id.ed_person_name;
        public static final int et_family_name = R.id.et_family_name;
        public static final int frame_layout_add_family = R.id.frame_layout_add_family;
        public static final int iv_person_avatar = R.id.iv_person_avatar;
        public static final int ll_card_background = R.id.ll_card_background;
        public static final int nav_view = R.id.nav_view;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_call = R.id.tv_call;
        public static final int tv_person_name = R.id.tv_person_name;
        public static final int version_textView = R.id.version_textView;

        private ViewIds() {}
    }

    public static final class StyleableIds {
        /**
         * The field refers to the same array object as R.styleable.PersonOrCoupleView, so writing
         * into one changes the other.
         */
        public static final int[] PersonOrCoupleView = R.styleable.PersonOrCoupleView;

        private StyleableIds() {}
    }
}
