package com.dalrenex.callbreak;

final class Playing$4$1 implements Runnable {
   final Playing$4 parent;

   Playing$4$1(Playing$4 parent) {
      this.parent = parent;
   }

   public final void run() {
      // Seats below 4 keep bidding. From seat 4 on, control passes to access$4900 with leadSeat.
      if(parent.playing.currentSeat < 4) {
    	 parent.playing.continueBidding(2);
      } else {
         Playing.access$4900(parent.playing, this.parent.playing.leadSeat);
      }

   }
}
