package stubshadows;

/*
 * Stands in for a phone's cameras under Robolectric, through Robolectric's own ShadowCamera: the
 * host has no camera until one is added. install() gives it a back camera (id 0, sensor at 90
 * degrees) and a front one (id 1, at 270), whose parameters (the ones that ShadowCamera hands every
 * later open of that id) offer a phone's preview and video sizes, its preferred preview size for
 * video and its focus modes. The start (AppHost) installs it for each run of the app.
 */

import android.hardware.Camera;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

public final class PhoneCamera {

    private static final int[][] PREVIEW_SIZES = {{1920, 1080}, {1280, 720}, {960, 540}, {800, 480}, {640, 480},
            {640, 360}, {352, 288}, {320, 240}, {176, 144}};
    private static final String VIDEO_SIZES = "1920x1080,1280x720,640x480,352x288,320x240,176x144";

    private PhoneCamera() {
    }

    public static void install() {
        ShadowCamera.clearCameraInfo();
        add(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90, "auto,continuous-video,continuous-picture,infinity", 1);
        add(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270, "fixed", 0);
    }

    private static void add(int id, int facing, int orientation, String focusModes, int focusAreas) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = facing;
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(id, info);
        Camera camera = Camera.open(id);
        Camera.Parameters parameters = camera.getParameters();
        ShadowCamera.ShadowParameters shadow = Shadow.extract(parameters);
        shadow.initSupportedPreviewSizes();
        for (int[] size : PREVIEW_SIZES) {
            shadow.addSupportedPreviewSize(size[0], size[1]);
        }
        parameters.setPreviewSize(1280, 720);
        parameters.set("video-size-values", VIDEO_SIZES);
        parameters.set("preferred-preview-size-for-video", "1280x720");
        shadow.setSupportedFocusModes(focusModes.split(","));
        parameters.setFocusMode(focusModes.split(",")[0]);
        shadow.setMaxNumFocusAreas(focusAreas);
        camera.release();
    }
}
