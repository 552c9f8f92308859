package com.dalrenex.callbreak;

final class Playing$15 implements Runnable {
   final Playing playing;

   Playing$15(Playing playing) {
      this.playing = playing;
   }

   public final void run() {
      int winner = Playing.access$3100(this.playing);
      Playing.access$5800(this.playing, winner);
      // debug message that is built but never printed
      new StringBuilder(">>>>>>------------- total uttarcards  = ").append(this.playing.playedCards).append(":::: winner is = ").append(winner).append("------------------------------");
      // Played cards are cleared only after the winner has been computed from them, and the trump
      // suit is reset to "N".
      this.playing.playedCards.clear();
      this.playing.trumpSuit = "N";
      this.playing.currentBidder = winner;
      // The delayed branch waits animDuration plus 300 ms.
      if(this.playing.handCards2.size() <= this.playing.minHandSize) {
         Playing.handler.postDelayed(new Runnable() {
            public final void run() {
               Playing.access$3200(playing);
            }
         }, this.playing.animDuration + 300L);
      } else {
         try {
            Playing.access$5200(this.playing, winner);
         } catch (Exception e) {
            e.printStackTrace();
         }

      }
   }
}
