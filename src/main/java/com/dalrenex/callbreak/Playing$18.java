package com.dalrenex.callbreak;

import android.view.View;
import android.view.animation.Animation;

import java.io.PrintStream;

final class Playing$18 implements Animation.AnimationListener {
   final Playing playing;

   Playing$18(Playing playing) {
      this.playing = playing;
   }

   /**
    * This follows the same flow as Playing$17, for cardSlotSix and bidBadgeThree, and passes seat
    * 3 to access$5200.
    */
   public final void onAnimationEnd(Animation animation) {
      this.playing.cardSlotSix.setVisibility(View.INVISIBLE);
      this.playing.bidBadgeThree.setVisibility(View.VISIBLE);
      this.playing.cardLayer.bringToFront();
      if(this.playing.playedCards.size() == 4) {
         Playing.access$2100(playing);
      } else {
         try {
            Playing.access$5200(this.playing, 3);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      this.playing.boardLayout2.invalidate();
      PrintStream out = System.out;
      this.playing.onCardAnimationDone();
   }

   public final void onAnimationRepeat(Animation animation) {

   }

   public final void onAnimationStart(Animation animation) {

   }
}
