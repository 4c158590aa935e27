/*
 * Describes one numbered page as a navigation entry over a DocumentEvent layout, labelled by its
 * index and given a single zoom level of 100. Previous and next checks flip with the layout's
 * right-to-left flag.
 */
package app.article.model;

public final class PageNavigationItem extends CategoriesSwitchCallback {

    public final int index;

    public PageNavigationItem(int index, DocumentEvent issueLayout, PageRect layoutRect) {
        this.index = index;
        this.pageIndex = index;
        this.label = String.valueOf(index);
        this.pageLabel = String.valueOf(pageIndex);
        this.layout = issueLayout;
        this.layoutRect = layoutRect;
        this.zoomLevels = new int[]{100};
    }

    @Override
    public boolean hasPrevious() {
        return layout.isRightToLeft() ? index != 0 : index == 0;
    }

    @Override
    public boolean hasNext() {
        return layout.isRightToLeft() ? pageIndex == 0 : pageIndex != 0;
    }

    @Override
    public void moveBack() {
        // Index 0 stores page 1; any other index stores index minus one, e.g. 3 stores 2.
        if (pageIndex == 0) {
            layout.getLibraryItem().setCurrentPageNumber(1);
        } else {
            layout.getLibraryItem().setCurrentPageNumber(pageIndex - 1);
        }
    }

}
