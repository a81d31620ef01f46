package ru.velralin.browser.ui.swiper;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Runs screenshot work on the looper it is bound to, keeping only a weak reference to the manager
 * so pending messages do not keep it alive.
 */
final class SwiperHandler extends Handler {

	private final WeakReference<ScreenshotManager> targetRef;

	public SwiperHandler(ScreenshotManager target) {
		targetRef = new WeakReference<ScreenshotManager>(target);
	}
	
    @Override
    public final void handleMessage(Message msg) {
    	
    	
        // Null once the manager has been collected; each case then drops its message without
        // starting a task.
        ScreenshotManager target = targetRef.get();
        
        switch (msg.what) {
        
        	// msg.obj must be a new Screenshot; it is saved and inserted.
        	case 1:
	            if (target==null) break;
        		
        		Screenshot newScreenshot = (Screenshot) msg.obj;
        		new InsertScreenshotTask(target, newScreenshot).execute(newScreenshot);
	        	break;
	        	
	        // msg.obj must be a stored Screenshot; it is saved again and its row updated.
	        case 2:
	        	if (target==null) break;
	        	
        		Screenshot storedScreenshot = (Screenshot) msg.obj;
        		new UpdateScreenshotTask(target, storedScreenshot).execute(storedScreenshot);
    	        break;
        	
        	// msg.obj must be a List of Screenshot; the cast is unchecked, so a wrong element type
        	// only fails later inside the trimmer.
        	case 3:
	            if (target==null) break;
	            
	            @SuppressWarnings("unchecked")
				List<Screenshot> list = (List<Screenshot>) msg.obj;
	            new DeleteScreenshotFilesTask(target).execute(list);
    	        break;
            
        } // switch

    } // handleMessage
    	
} // Handler
