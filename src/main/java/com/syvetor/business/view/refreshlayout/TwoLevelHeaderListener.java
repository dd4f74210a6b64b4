/*
 * Relays the refresh header's events to VipgiftTwoLevelHeaderSmartRefreshLayout. Every header
 * movement is forwarded as its offset to the layout's optional onTwoLevelMultiPurposeListener.
 * State changes keep the layout's isPreviewSecondFloor flag in step: a cancelled pull, a finished
 * second floor or a released refresh clear it through setPreviewSecondFloor(false). Entering
 * TwoLevel notifies the listener and schedules finishTwoLevel 1.5 seconds later, so the second
 * floor closes by itself. The class reads the layout's fields directly and so depends on them
 * staying visible within the package.
 */
package com.syvetor.business.view.refreshlayout;

import com.syvetor.business.utils.LogUtils;
import com.syvetor.vipgift.StringDecryptor;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

class TwoLevelHeaderListener extends SimpleMultiPurposeListener {
   final VipgiftTwoLevelHeaderSmartRefreshLayout refreshLayout;

   TwoLevelHeaderListener(VipgiftTwoLevelHeaderSmartRefreshLayout layout) {
      this.refreshLayout = layout;
   }

   /**
    * The layout's listener is optional; the offset goes on as the header reports it, without
    * scaling.
    */
   @Override
   public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
      super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
      if(this.refreshLayout.onTwoLevelMultiPurposeListener != null) {
         this.refreshLayout.onTwoLevelMultiPurposeListener.onHeaderMoving(offset);
      }

   }

   @Override
   public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
      super.onStateChanged(layout, oldState, newState);
        // Every new state is logged before it is handled.
        LogUtils.log(StringDecryptor.decrypt(new byte[] {
          }, new byte[] {
         }) + newState);
      switch(newState) {
      case PullDownToRefresh:
         if(!this.refreshLayout.isPreviewSecondFloor && this.refreshLayout.twoLevelHeaderContent.isTwoLevelEnabled()) {
            oldState = RefreshState.None;
            oldState = RefreshState.ReleaseToRefresh;
         }
         break;
      case ReleaseToRefresh:
         if(!this.refreshLayout.isPreviewSecondFloor && this.refreshLayout.twoLevelHeaderContent.isTwoLevelEnabled()) {
            oldState = RefreshState.ReleaseToRefresh;
         }
         break;
      case PullDownCanceled:
         // A cancelled pull ends a showing preview; the two-level check applies only when there
         // was none.
         if(this.refreshLayout.isPreviewSecondFloor) {
            this.refreshLayout.setPreviewSecondFloor(false);
         } else if(this.refreshLayout.twoLevelHeaderContent.isTwoLevelEnabled()) {
            oldState = RefreshState.ReleaseToRefresh;
         }
         break;
      case ReleaseToTwoLevel:
         boolean previewSecondFloor = this.refreshLayout.isPreviewSecondFloor;
         break;
      case TwoLevel:
         if(this.refreshLayout.twoLevelHeaderContent.isTwoLevelEnabled()) {
            oldState = RefreshState.TwoLevelReleased;
         }

         if(this.refreshLayout.onTwoLevelMultiPurposeListener != null) {
            this.refreshLayout.onTwoLevelMultiPurposeListener.onTwoLevel();
         }
         // Close the second floor again after 1.5 seconds
         this.refreshLayout.postDelayed(() -> {
            this.finishTwoLevel();
         }, 1500L);
         break;
      case TwoLevelFinish:
         // Finishing the second floor always drops the preview flag, so the next pull starts
         // without it.
         this.refreshLayout.setPreviewSecondFloor(false);
         break;
      case RefreshReleased:
         if(this.refreshLayout.twoLevelHeaderContent.isTwoLevelEnabled()) {
            oldState = RefreshState.ReleaseToRefresh;
         }
         // A released ordinary refresh clears the preview too, whatever the two-level setting.
         this.refreshLayout.setPreviewSecondFloor(false);
         break;
      default:
         // All other states are left alone.
         return;
      }

   }

   /**
    * Delegates to the layout's finishTwoLevel so the delayed lambda has a single call to make.
    */
   private void finishTwoLevel() {
      this.refreshLayout.finishTwoLevel();
   }
}
