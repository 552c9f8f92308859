package com.dalrenex.callbreak;

import android.os.Message;
import android.view.View;

import com.utils.Keys;
import com.utils.PreferenceManager;

final class Playing$22 implements View.OnClickListener {

final Playing this$0;
private final boolean reset=false;


Playing$22(Playing   playing){
    this$0=playing;
   
}

/**
 * This runs the exit click: it stops turns and timers, closes the dialog and then finishes the
 * activity.
 */
public final void onClick(View view) {
	this$0.turnController.stop();
   if(this.reset) {
      Playing.access$4100(this$0);
   }

   // Both timers are stopped before finish(), so they cannot fire on a closed screen.
   if(this$0.bidTimer != null) {
      this$0.bidTimer.cancel();
      Playing.access$4300(this$0);
   }

   PreferenceManager.dismissDialogSafely(this$0.exitDialog);
   // DashBoard is notified only after boot, and only if uiHandler exists. resetGameState() runs
   // even when uiHandler is null.
   if(this$0.bootDone) {
      Message message;
      (message = new Message()).what = Keys.requestCode;
      if(DashBoard.uiHandler != null) {
         DashBoard.uiHandler.sendMessage(message);
      }

      Playing.resetGameState();
   }

   if(this$0.autoTimer != null) {
      this$0.autoTimer.cancel();
      Playing.access$000(this$0);
   }

   Playing.access$100(this$0);
   this$0.finish();
   // This must follow finish() for the exit animation to apply.
   this$0.overridePendingTransition(R.anim.none, R.anim.to_lefttoright);
}
}
