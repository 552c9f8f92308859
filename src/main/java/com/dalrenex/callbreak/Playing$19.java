package com.dalrenex.callbreak;

import android.view.View;
import android.view.animation.Animation;

final class Playing$19 implements Animation.AnimationListener {
   final Playing playing;

   Playing$19(Playing playing) {
      this.playing = playing;
   }

   /**
    * This handles cardSlotFive and bidBadgeOne and passes seat 4. Here invalidate() runs before
    * the trick check, unlike Playing$17 and Playing$18.
    */
   public final void onAnimationEnd(Animation animation) {
      this.playing.cardSlotFive.setVisibility(View.INVISIBLE);
      this.playing.bidBadgeOne.setVisibility(View.VISIBLE);
      this.playing.cardLayer.bringToFront();
      this.playing.boardLayout2.invalidate();
      if(this.playing.playedCards.size() == 4) {
         Playing.access$2100(playing);
      } else {
         try {
            Playing.access$5200(this.playing, 4);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.playing.onCardAnimationDone();
   }

   public final void onAnimationRepeat(Animation animation) {

   }

   public final void onAnimationStart(Animation animation) {

   }
}
