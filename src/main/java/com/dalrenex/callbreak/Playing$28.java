package com.dalrenex.callbreak;

final class Playing$28 implements Runnable {
   final Playing playing;
   final int index;

   Playing$28(Playing playing, int index) {
      this.playing = playing;
      this.index = index;
   }

   /**
    * This may run on any thread. access$6200 with index always runs on the UI thread.
    */
   public final void run() {
      this.playing.runOnUiThread(new Runnable() {
         public final void run() {
            Playing.access$6200(playing, index);
         }
      });
   }
}
