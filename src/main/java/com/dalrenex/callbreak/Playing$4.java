package com.dalrenex.callbreak;

import android.os.Handler;
import android.view.View;
import android.widget.Button;

final class Playing$4 implements View.OnClickListener {
   final Playing playing;

   Playing$4(Playing playing) {
      this.playing = playing;
   }

   public final void onClick(View view) {
      // 0 is VISIBLE, so bid clicks are ignored while cardLayer is shown.
      if(this.playing.cardLayer.getVisibility() != 0) {
         view.startAnimation(this.playing.clickAnimation);
         this.playing.turnController.stop();
         Button button = (Button) view;
         // The tag must be an integer string. Otherwise parseInt throws, and that happens after
         // access$3000 has already used it.
         String tag = button.getTag().toString();
         this.playing.backgroundFrame.setVisibility(8);
         Playing.access$1400(this.playing);
         Playing.access$3000(this.playing, tag);
         this.playing.myBid = Integer.parseInt(tag);
         if(Playing.handler == null) {
            Playing.handler = new Handler();
         }

         // The handler is created lazily. Bidding continues after 1500 ms.
         Playing.handler.postDelayed(new Playing$4$1(this), 1500L);
      }

   }
}
