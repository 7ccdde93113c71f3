/*
 * Tests the manage dialog and drag-and-drop on the home row, with two clones installed before each
 * test. The manage button opens a dialog holding a four-column grid, and the manage icon changes
 * while the dialog is open; a move made in that grid shows up in the home row once the dialog is
 * cancelled. Dragging a home tile reveals the bottom area, and where the tile is dropped decides
 * whether a shortcut is pinned or the clone is removed. The ItemTouchHelper callbacks are reached
 * by reflection and driven directly, without touch events.
 */
package io.virtualapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import engine.CloneEngine;

@RunWith(RobolectricTestRunner.class)
public class ManageTest {
    private MainActivity activity;

    @Before
    public void twoClones() {
        Phone.install("com.tencent.mm", "微信");
        Phone.install("com.tencent.mobileqq", "QQ");
        new CloneEngine(Phone.context()).install("com.tencent.mm");
        new CloneEngine(Phone.context()).install("com.tencent.mobileqq");
        activity = Phone.start().get();
    }

    /**
     * Gives the resource id that the manage button's current drawable was created from, which lets
     * tests tell the two icons apart.
     */
    private int manageIcon() {
        return shadowOf(((ImageView) activity.findViewById(R.id.fragment1_manage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void manageDialogReordersClonesWithoutTheCircle() throws Exception {
        activity.findViewById(R.id.fragment1_manage).performClick();
        Phone.until(() -> true);
        assertEquals(R.mipmap.manage1, manageIcon());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView grid = dialog.findViewById(R.id.dialog_review);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(4, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Calls onMove directly for positions 0 and 1, swapping the first two clones without any
        // gesture.
        callback(grid).onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(1));
        dialog.cancel();
        Phone.until(() -> true);
        // The manage icon switches back once the dialog is cancelled.
        assertEquals(R.mipmap.manage, manageIcon());
        // Phone.names reads only attached children, so the row is scrolled back to its start and
        // laid out before names are read.
        Phone.row(activity).scrollToPosition(0);
        Phone.until(() -> true);
        assertEquals(Arrays.asList("QQ", "微信", "添加App"), Phone.names(activity));
    }

    /**
     * Reads ItemTouchHelper's private mCallback field. This relies on the helper being the item
     * decoration at index 1; if the decoration order changes, this lookup or the cast fails.
     */
    private ItemTouchHelper.Callback callback(RecyclerView view) throws Exception {
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        return (ItemTouchHelper.Callback) field.get(view.getItemDecorationAt(1));
    }

    /**
     * Simulates a drag: select the tile for dragging, check that the bottom area appears, draw the
     * tile at offset (dx, 2000), then call clearView, which ends the drag and lets the drop act.
     * Only dx changes between tests: 0 pins a shortcut and 1000 deletes.
     */
    private void drag(int position, float dx) throws Exception {
        RecyclerView row = Phone.row(activity);
        ItemTouchHelper.Callback callback = callback(row);
        RecyclerView.ViewHolder holder = row.findViewHolderForAdapterPosition(position);
        callback.onSelectedChanged(holder, ItemTouchHelper.ACTION_STATE_DRAG);
        Phone.until(() -> true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom_area).getVisibility());
        // A dY of 2000 pushes the tile far down into the bottom area; isCurrentlyActive is true,
        // as during a live drag.
        callback.onChildDraw(new Canvas(), row, holder, dx, 2000, ItemTouchHelper.ACTION_STATE_DRAG, true);
        callback.clearView(row, holder);
        Phone.until(() -> true);
    }

    @Test
    public void dropOnCreateShortcutPinsAShortcutThatOpensTheClone() throws Exception {
        // Position 1 is the second clone.
        drag(1, 0);
        List<ShortcutInfo> pinned = activity.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals("QQ", pinned.get(0).getShortLabel());
        // The pinned shortcut opens the ".Main" launcher activity that Phone.install registered
        // for that package.
        assertEquals("com.tencent.mobileqq.Main", pinned.get(0).getIntent().getComponent().getClassName());
    }

    @Test
    public void dropOnDeleteRemovesTheClone() throws Exception {
        drag(0, 1000);
        assertEquals(Arrays.asList("QQ", "添加App"), Phone.names(activity));
        // After a restart the row still lacks the removed clone, so the removal was saved.
        assertEquals(Arrays.asList("QQ", "添加App"), Phone.names(Phone.start().get()));
    }
}
