/*
 * Holds one screen's root and ten views. The constructor stores the ten views by position, then,
 * depending on kind, also stores them under that screen's own names. The same named field can be
 * filled from different positions by different kinds, and any name a kind does not assign stays
 * null. Callers must pass views in the order their kind's case expects.
 */
package app.zoom;

import android.view.View;

/**
 * The view binding that several screens share: the root and ten views, in the order each screen
 * looks them up. Each kind names the ten views as its screen reads them; firstView .. tenthView
 * name them by position for every kind.
 */
public final class ActivityWorkoutAiBinding {
    public final View root;
    /**
     * Chooses which case of the switch names the ten views. It is kept so readers can tell which
     * named fields are filled.
     */
    public final int kind;
    /**
     * Set for every kind, including kinds without a case, always in argument order a1..a10.
     */
    public final View firstView, secondView, thirdView, fourthView, fifthView, sixthView, seventhView, eighthView, ninthView, tenthView;
    /**
     * These named fields are filled only by the cases that assign them; for every other kind they
     * stay null.
     */
    public View etData, ivClose, ivSave, llEdit, llView, recyclerRole;
    public View recyclerTask, tvActivityTitle, tvEdit, tvView, nameEdit, priceEdit;
    public View closeButton, iconView, saveButton, showTypeLayout, colorLayout, deleteView;
    public View titleView, typeView, backView, addTaskShowPopSwitch, autoStretchingStartSwitch, defaultEnterTodaySwitch;
    public View floatingTimerSwitch, mergeSwitch, recommendTaskSwitch, sizeSwitch, sortDurationView, sortTimeView;
    public View timelineCanvas, detailPanel, detailRecyclerView, ivMore, monthContainer, rvMonthGrid;
    public View tvDate, tvEmpty, tvMonth2, canvasLayout, detailContainer, tvMonth;
    public View selectAllView, batchBar, recyclerView, batchExportView, batchUploadView, emptyView;
    public View moduleNameView, multiView, colorRingView, ivAdd, recyclerViewCount, recyclerViewImprove;
    public View recyclerViewType, tvCount, tvTitle, layoutDataLimit, layoutFeature, layoutLifetime;
    public View layoutPlanContainer, layoutQuarterly, layoutYearly, tvBuy, tvLogin, tvRemainingTime;
    public View descriptionEdit, deleteLayout, closeIcon, saveIcon, parallelSwitch, stepTipView;
    public View ivBack, ivLastDate, ivNextDate, rcfBill, rcfDiary, rcfEmotion;
    public View rcfTodo, rcfTodoDay, etLink, etName, etRemark, rootLayout;
    public View llCard, rcfHotel, rcfRestaurant, rcfScenicSpot, rcfTransport, tvSave;
    public View shuffleIcon, extraList, departTime, fromInput, landingTime, toInput;
    public View typeInput, promptRegion, resultRegion, plansRecycler, confirmImportButton, copyPromptButton;
    public View importButton, promptTemplateText, tabPromptText, tabResultText;

    /**
     * The positional fields are set first, then the switch adds names. A kind with no case ends up
     * with only the positional names.
     */
    public ActivityWorkoutAiBinding(View root, View a1, View a2, View a3, View a4, View a5, View a6, View a7, View a8, View a9, View a10, int kind) {
        this.root = root;
        this.kind = kind;
        this.firstView = a1;
        this.secondView = a2;
        this.thirdView = a3;
        this.fourthView = a4;
        this.fifthView = a5;
        this.sixthView = a6;
        this.seventhView = a7;
        this.eighthView = a8;
        this.ninthView = a9;
        this.tenthView = a10;
        switch (kind) {
            // Kind 4 has a close icon at position 2. Kinds 7, 11 and 13 place ivClose at positions
            // 4, 3 and 1.
            case 4: // ArticleLinkManagerSettingActivity
                etData = a1;
                ivClose = a2;
                ivSave = a3;
                llEdit = a4;
                llView = a5;
                recyclerRole = a6;
                recyclerTask = a7;
                tvActivityTitle = a8;
                tvEdit = a9;
                tvView = a10;
                break;
            // Kind 5 puts nameEdit at position 1 and the delete view at 8; kind 14 uses positions
            // 2 and 9 for the same names. titleView here is position 9.
            case 5: // BillWalletAddActivity
                nameEdit = a1;
                priceEdit = a2;
                closeButton = a3;
                iconView = a4;
                saveButton = a5;
                showTypeLayout = a6;
                colorLayout = a7;
                deleteView = a8;
                titleView = a9;
                typeView = a10;
                break;
            case 6: // CalendarSettingActivity
                // backView is position 1 here and in kind 8.
                backView = a1;
                addTaskShowPopSwitch = a2;
                autoStretchingStartSwitch = a3;
                defaultEnterTodaySwitch = a4;
                floatingTimerSwitch = a5;
                mergeSwitch = a6;
                recommendTaskSwitch = a7;
                sizeSwitch = a8;
                sortDurationView = a9;
                sortTimeView = a10;
                break;
            case 7: // CalendarTimelineActivity
                // ivMore is position 5 here but position 4 in kind 11. tvDate is position 8 here
                // but 10 in kind 15.
                timelineCanvas = a1;
                detailPanel = a2;
                detailRecyclerView = a3;
                ivClose = a4;
                ivMore = a5;
                monthContainer = a6;
                rvMonthGrid = a7;
                tvDate = a8;
                tvEmpty = a9;
                tvMonth2 = a10;
                // Kind 7 gives three views a second name: canvasLayout is the same view as
                // timelineCanvas, detailContainer the same as detailPanel, and tvMonth the same as
                // tvMonth2.
                canvasLayout = a1;
                detailContainer = a2;
                tvMonth = a10;
                break;
            case 8: // CloudDataExportActivity
                backView = a1;
                selectAllView = a2;
                batchBar = a3;
                // recyclerView is position 4 here. Kinds 11, 14 and 15 take it from positions 5, 6
                // and 9.
                recyclerView = a4;
                batchExportView = a5;
                batchUploadView = a6;
                emptyView = a7;
                moduleNameView = a8;
                multiView = a9;
                // titleView is position 10 here. Kinds 5, 14 and 18 take it from 9, 8 and 8.
                titleView = a10;
                break;
            case 11: // MoodDetailActivity
                colorRingView = a1;
                ivAdd = a2;
                ivClose = a3;
                ivMore = a4;
                recyclerView = a5;
                recyclerViewCount = a6;
                recyclerViewImprove = a7;
                recyclerViewType = a8;
                tvCount = a9;
                tvTitle = a10;
                break;
            case 13: // ProActivity
                ivClose = a1;
                layoutDataLimit = a2;
                layoutFeature = a3;
                layoutLifetime = a4;
                layoutPlanContainer = a5;
                layoutQuarterly = a6;
                layoutYearly = a7;
                tvBuy = a8;
                tvLogin = a9;
                tvRemainingTime = a10;
                break;
            case 14: // QuickActionComboActivity
                // closeIcon and saveIcon are positions 4 and 5 here but 1 and 2 in kind 18.
                descriptionEdit = a1;
                nameEdit = a2;
                deleteLayout = a3;
                closeIcon = a4;
                saveIcon = a5;
                recyclerView = a6;
                parallelSwitch = a7;
                titleView = a8;
                deleteView = a9;
                stepTipView = a10;
                break;
            case 15: // TimelineYearActivity
                ivBack = a1;
                ivLastDate = a2;
                ivNextDate = a3;
                rcfBill = a4;
                rcfDiary = a5;
                rcfEmotion = a6;
                rcfTodo = a7;
                rcfTodoDay = a8;
                recyclerView = a9;
                tvDate = a10;
                break;
            case 17: // TravelPlanQuickAddActivity
                etLink = a1;
                etName = a2;
                etRemark = a3;
                rootLayout = a4;
                llCard = a5;
                rcfHotel = a6;
                rcfRestaurant = a7;
                rcfScenicSpot = a8;
                rcfTransport = a9;
                tvSave = a10;
                break;
            case 18: // TravelTicketActivity
                closeIcon = a1;
                saveIcon = a2;
                shuffleIcon = a3;
                extraList = a4;
                departTime = a5;
                fromInput = a6;
                landingTime = a7;
                titleView = a8;
                toInput = a9;
                typeInput = a10;
                break;
            case 19: // WorkoutAIActivity
                // closeButton is position 1 here and position 3 in kind 5.
                closeButton = a1;
                promptRegion = a2;
                resultRegion = a3;
                plansRecycler = a4;
                confirmImportButton = a5;
                copyPromptButton = a6;
                importButton = a7;
                promptTemplateText = a8;
                tabPromptText = a9;
                tabResultText = a10;
                break;
            // Kinds without a case, such as 0 to 3, 9, 10, 12 and 16, leave every named field
            // null.
            default:
                break;
        }
    }

    public View getRoot() {
        return root;
    }
}
