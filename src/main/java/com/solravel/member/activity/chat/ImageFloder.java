package com.solravel.member.activity.chat;

/**
 * One picture folder found by the scan in ImageGridActivity: its path, cover image, picture count
 * and whether it is the folder shown.
 */
public class ImageFloder {
    /**
     * 图片的文件夹路径
     */
    private String dir;

    /**
     * 第一张图片的路径
     */
    private String firstImagePath;

    /**
     * 文件夹的名称，带开头的 "/"，文件夹标签就这样显示
     */
    private String name;

    /**
     * 图片的数量
     */
    private int count;

    /**
     * 是否选中
     */
    private boolean isSelected;

    public String getDir() {
        return dir;
    }

    /**
     * Sets the path and takes the name from its last segment, e.g. "/sdcard/DCIM" gives "/DCIM".
     */
    public void setDir(String dir) {
        // dir must not be null and must contain "/"; without one, lastIndexOf gives -1 and
        // substring throws.
        this.dir = dir;
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    /**
     * name is set only through setDir, so it is null until setDir has been called.
     */
    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
