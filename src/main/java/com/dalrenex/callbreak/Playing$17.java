package com.dalrenex.callbreak;

import android.view.View;
import android.view.animation.Animation;

final class Playing$17 implements Animation.AnimationListener {
   final Playing playing;

   Playing$17(Playing playing) {
      this.playing = playing;
   }

   /**
    * When four cards are down, access$2100 handles the full trick. Otherwise access$5200 is called
    * with seat 1.
    */
   public final void onAnimationEnd(Animation animation) {
      // 8 is GONE, so this slot gives up its layout space. Slots Six and Five use INVISIBLE.
      this.playing.cardSlotSeven.setVisibility(8);
      this.playing.bidBadgeTwo.setVisibility(View.VISIBLE);
      this.playing.cardLayer.bringToFront();
      if(this.playing.playedCards.size() == 4) {
         Playing.access$2100(playing);
      } else {
         try {
            Playing.access$5200(this.playing, 1);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.playing.boardLayout2.invalidate();
      // This runs on every path, even when access$5200 threw.
      this.playing.onCardAnimationDone();
   }

   public final void onAnimationRepeat(Animation animation) {

   }

   public final void onAnimationStart(Animation animation) {

   }
}
