package co.renvetra.surveybot.presentation.surveyVideoCall;

/**
 * Purpose of this enum is to define specific way of display view depending on its location
 */

public enum ViewLocation {

    /**
     * View that should be displayed as focused
     */
    full(0),

    /**
     * View that is shown in video as part of horizontal scroll view
     */
    horiz(1),

    /**
     * View that is shown as part of vertical scroll view
     */
    vert(2);

    /**
     * Numeric code of each location: full is 0, horiz 1, vert 2.
     */
    public int value;

    ViewLocation(int value) {
        this.value = value;
    }
}
