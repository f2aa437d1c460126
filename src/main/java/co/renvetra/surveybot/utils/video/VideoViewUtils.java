/*
 * Sizes a full-screen stream view from a map of screen dimensions and switches zoom and panning on
 * a ZoomLayout. It uses the Frame layout type on Android N and later and the Relative type below
 * it. checkIsShareScreen finds out whether the stream filling a container is a screen share.
 * initFullViewSize applies the raw screen size. adjustFullStreamSizeAndToggleZoom picks a size for
 * each case and, on N and later, calls toggleZoomOnFullView. Sizes are read under the keys
 * "screen_width" and "screen_height".
 */
package co.renvetra.surveybot.utils.video;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import co.renvetra.surveybot.network.model.StreamViewModel;
import co.renvetra.surveybot.utils.layouts.LayoutUtils;

import com.otaliastudios.zoom.ZoomLayout;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class VideoViewUtils {

    /**
     * Compares the id of the container's first child with each stream's view id, so the container
     * must have at least one child. If several streams share that id, the last one visited in the
     * Hashtable's iteration order decides the result. No match gives false.
     */
    public static boolean checkIsShareScreen(Hashtable<?, StreamViewModel> streams,
                                             ViewGroup streamContainer) {
        boolean isShareScreen = false;
        for (Map.Entry<?, StreamViewModel> entry : streams.entrySet()) {
            if (entry.getValue().getStreamViewId() == streamContainer.getChildAt(0).getId()) {
                if (entry.getValue().isScreenShare()) {
                    isShareScreen = true;
                } else {
                    isShareScreen = false;
                }
            }
        }
        return isShareScreen;
    }

    /**
     * The map values are passed straight through with no default for a missing key, unlike
     * adjustFullStreamSizeAndToggleZoom, which substitutes 0.
     */
    public static void initFullViewSize(View streamView, HashMap<String, Integer> screenSizes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LayoutUtils.adjustViewWidthAndHeight(streamView,
                    LayoutUtils.ViewType.Frame,
                    false,
                    screenSizes.get("screen_width"),
                    screenSizes.get("screen_height"));
        } else {
            LayoutUtils.adjustViewWidthAndHeight(streamView,
                    LayoutUtils.ViewType.Relative,
                    false,
                    screenSizes.get("screen_width"),
                    screenSizes.get("screen_height"));
        }
    }

    public static void adjustFullStreamSizeAndToggleZoom(boolean isScreenShare,
                                                          boolean isDifferentWidthAndHeight,
                                                          HashMap<String, Integer> screenSizes,
                                                          View streamView,
                                                          ZoomLayout zoomLayout) {
        // Missing or null entries become 0. For example, a map holding only screen_width=1080
        // gives a width of 1080 and a height of 0. The null check that follows guards the same
        // value a second time.
        Integer width = screenSizes.get("screen_width") != null ?
                screenSizes.get("screen_width") : 0;
        width = width != null ? width : 0;
        Integer height = screenSizes.containsKey("screen_height") ?
                screenSizes.get("screen_height") : 0;
        height = height != null ? height : 0;
        // Screen-share streams on N and later get the screen-based size and keep zoom and pan
        // enabled. Below N there is no zoom call, and if the side being checked is under 1080, a
        // fixed 1920 by 1080 size is used instead of the screen size.
        if (isScreenShare) {
            if (isDifferentWidthAndHeight) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Frame,
                            false,
                            width,
                            width);
                    toggleZoomOnFullView(true, zoomLayout);
                } else if (width < 1080) {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Relative,
                            false,
                            1920,
                            1080);
                } else {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Relative,
                            false,
                            height,
                            width);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Frame,
                            false,
                            width,
                            height);
                    toggleZoomOnFullView(true, zoomLayout);
                } else if (height < 1080) {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Relative,
                            false,
                            1920,
                            1080);
                } else {
                    LayoutUtils.adjustViewWidthAndHeight(streamView,
                            LayoutUtils.ViewType.Relative,
                            false,
                            width,
                            height);
                }
            }
        } else {
            // Non-share streams on N and later are reset to zoom level 1 without animation before
            // resizing, and then zoom and panning are switched off. This way a zoom left over from
            // a screen share does not carry into this view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                zoomLayout.zoomTo(1, false);
                LayoutUtils.adjustViewWidthAndHeight(streamView,
                        LayoutUtils.ViewType.Frame,
                        false,
                        width,
                        height);
                toggleZoomOnFullView(false, zoomLayout);
            } else {
                LayoutUtils.adjustViewWidthAndHeight(streamView,
                        LayoutUtils.ViewType.Relative,
                        false,
                        width,
                        height);
            }
        }
    }

    /**
     * Sets zoom, vertical pan and horizontal pan together, so all three are always either on or
     * off.
     */
    public static void toggleZoomOnFullView(boolean enabled, ZoomLayout zoomLayout) {
        zoomLayout.setZoomEnabled(enabled);
        zoomLayout.setVerticalPanEnabled(enabled);
        zoomLayout.setHorizontalPanEnabled(enabled);
    }
}
