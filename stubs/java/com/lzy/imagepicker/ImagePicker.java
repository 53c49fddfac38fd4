// Stand-in for ImagePicker (com.lzy.imagepicker): the picker settings and the extras and result codes of its screens.
package com.lzy.imagepicker;

public class ImagePicker {

    /** ArrayList&lt;ImageItem&gt; in and out of ImagePreviewDelActivity. */
    public static final String EXTRA_IMAGE_ITEMS = "extra_image_items";
    /** int: the image ImagePreviewDelActivity opens at. */
    public static final String EXTRA_SELECTED_IMAGE_POSITION = "selected_image_position";
    /** boolean: the preview shows the given items (the only mode here). */
    public static final String EXTRA_FROM_ITEMS = "extra_from_items";
    /** ArrayList&lt;ImageItem&gt; returned by ImageGridActivity. */
    public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

    /** Result code of ImageGridActivity when images were chosen. */
    public static final int RESULT_CODE_ITEMS = 1004;
    /** Result code of ImagePreviewDelActivity on leaving it. */
    public static final int RESULT_CODE_BACK = 1005;

    private static final ImagePicker INSTANCE = new ImagePicker();

    private int selectLimit = 9;
    private boolean crop = true;
    private boolean showCamera = true;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        return INSTANCE;
    }

    /** Most images one selection holds. */
    public int getSelectLimit() {
        return selectLimit;
    }

    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    /** Cropping is not offered by this stand-in; the setting is kept for the callers. */
    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    /** Whether the picker also offers taking a photo. */
    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }
}
