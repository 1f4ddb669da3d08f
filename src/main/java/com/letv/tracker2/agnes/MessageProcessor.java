/*
 * Runs a background looper thread that sends tracker messages to the server and replays what was
 * stored on disk or left failed. Callers post android.os.Message objects to mHandler: what is the
 * priority (0, 1 or 2), obj the tracker Message and arg1 the operation. Sending first asks Agnes
 * whether that priority may send. It then works through per-kind request files via the *Util
 * readers and *Sender classes under a shared request budget, and finally retries the
 * failed-message map kept by MyApp. Server errors move a request into that map and signal
 * ExceptionHandler.serverAbnormal; other send errors leave it in its file for a later pass.
 */
package com.letv.tracker2.agnes;

import android.os.Handler;
import android.os.Looper;

import com.letv.tracker.error.ExceptionHandler;
import com.letv.tracker.error.TrackerException;
import com.letv.tracker.error.TrackerServerException;
import com.letv.tracker.msg.proto.AppRequestProto.AppRequest;
import com.letv.tracker.msg.proto.EnvironmentRequestProto.EnvironmentRequest;
import com.letv.tracker.msg.proto.EventRequestProto.EventRequest;
import com.letv.tracker.msg.proto.MusicPlayRequestProto.MusicPlayRequest;
import com.letv.tracker.msg.proto.PlayRequestProto.PlayRequest;
import com.letv.tracker.msg.proto.WidgetRequestProto.WidgetRequest;
import com.letv.tracker.msg.recorder.AppUtil;
import com.letv.tracker.msg.recorder.EnvUtil;
import com.letv.tracker.msg.recorder.EventUtil;
import com.letv.tracker.msg.recorder.MusicPlayUtil;
import com.letv.tracker.msg.recorder.PlayUtil;
import com.letv.tracker.msg.recorder.WidgetUtil;
import com.letv.tracker.msg.sbean.Env;
import com.letv.tracker.msg.sbean.Message;
import com.letv.tracker.msg.sender.AppSender;
import com.letv.tracker.msg.sender.EnvSender;
import com.letv.tracker.msg.sender.EventSender;
import com.letv.tracker.msg.sender.MusicPlaySender;
import com.letv.tracker.msg.sender.PlaySender;
import com.letv.tracker.msg.sender.WidgetSender;
import com.letv.tracker.util.TrackerLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * All work runs on this thread once it is started, and pacing uses Thread.sleep here, so no other
 * posted message is handled while it sleeps.
 */
final class MessageProcessor extends Thread{
	private static final String TAG = "AgnesTracker_MessageProcessor";
	/**
	 * Converts the second-based intervals from Configuration; being a long, it makes products like
	 * itv*SECOND_TO_MS long arithmetic, e.g. an interval of 3 becomes 3000 ms.
	 */
	private static final long SECOND_TO_MS = 1000;
	/**
	 * Null until run() has prepared the looper and built the handler, so posting must wait until
	 * the thread reaches that point; handleMessage executes on this thread.
	 */
	public Handler mHandler;
	
	private static final String DEL_FAILED = "Failed to delete sent message from list";
	private static final String PROCCESS_FAILED = "Some exception occurs when try to send message";
	private static final String SLEEP_FAILED = "Some exception occurs when try to sleep specified interval";	
	private static final String TAKE_FAILED = "Failed to take a message from queue.";
	private static final String PUT_FAILED = "Failed to put this error into message queue.";
    private static final String SEND_SUCCESSED = "Send cached msg success : ";
    private static final String SEND_FAILED = "Send cached msg failed : ";
    private static final String MSG_FAILED_AGAIN = "Message was failed to be sent again : ";
    
	/**
	 * One bounded in-memory queue per priority 0, 1 and 2, each holding at most 50 messages;
	 * putQueue fills them, while processQueue and saveQueMsg drain them.
	 */
	private BlockingQueue<Message> queueHigh = new LinkedBlockingQueue<Message>(50);
    private BlockingQueue<Message> queueMedium = new LinkedBlockingQueue<Message>(50);
    private BlockingQueue<Message> queueLow = new LinkedBlockingQueue<Message>(50);
    
    private List<String> logResend = new ArrayList<String>();
    private List<String> logRemove = new ArrayList<String>();
    private boolean blnNoPriDone = false;
    
    public void addLogResend(String reqid){
    	logResend.add(reqid);
    }
    
    public void removeLog(String reqid){
    	logRemove.add(reqid);
    } 
	
	/**
	 * Uses add rather than offer, so a full queue throws IllegalStateException, which is rethrown
	 * as TrackerException with PUT_FAILED; a priority outside 0 to 2 drops the message without
	 * error.
	 */
	protected void putQueue(int pri, Message msg){
		try{
			switch(pri){
				case 0:
					queueHigh.add(msg);
					break;
				case 1:
					queueMedium.add(msg);
					break;
				case 2:
					queueLow.add(msg);
					break;
				default:
					break;
			}
		}catch(Exception e){
			throw new TrackerException(PUT_FAILED, e);
		}
	}
	
	/**
	 * Returns null for any other priority; in processQueue the resulting NullPointerException is
	 * caught and logged, and the loop ends as if the queue were empty.
	 */
	private BlockingQueue<Message> getQueue(int pri){
		BlockingQueue<Message> queue = null;
		switch(pri){
			case 0:
				queue = queueHigh;
				break;
			case 1:
				queue = queueMedium;
				break;
			case 2:
				queue = queueLow;
				break;
			default:
				break;
		}
		return queue;
	} 
	
	public void run(){
		// The looper must exist on this thread before the no-argument Handler is built, because
		// that Handler binds to the current thread's looper; loop() then blocks until the looper
		// is quit.
		Looper.prepare();
		mHandler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int pri = msg.what;
				Message agnesMsg = (Message)msg.obj;
				int iopr = msg.arg1;
				int iblmsg = msg.arg2;
				Agnes.getInstance();
				// Operations 0 and 1 dereference obj, so those posts need a tracker Message
				// attached; 0 sends now and 1 only persists it under pri.
				if(iopr==0){
					dealMsg(pri, agnesMsg);
				}else if(iopr==1){
					agnesMsg.saveToLocal(pri);
				}else{
					// 其他操作：处理缓存和发送失败的消息
					dealMsg();
				}
			}
		};
		Looper.loop();
	}
	
	
	/**
	 * Either sends msg and spends the same turn flushing stored requests and retrying failed ones
	 * for pri, or, when Agnes forbids that priority, writes msg to local storage. Both paths sleep
	 * the priority's configured interval after handling msg.
	 */
	private void dealMsg(int pri,Message msg){
		try {
			Agnes agnes = Agnes.getInstance();
			int itv = agnes.getConfig().getDealInterval(pri);
			// The budget for flushing stored requests is read from the low-queue count whatever
			// pri is.
			int inum = agnes.getConfig().getLowQueueNum();
			if((agnes.canSendHigh() && pri==0) || (agnes.canSendMedium() && pri==1) || (agnes.canSendLow() && pri==2)){
				// If this send throws, control goes straight to the catches, so stored and failed
				// messages are not processed on this turn and msg is only logged.
				msg.sendToServer(pri);
				sleepMillion(itv*SECOND_TO_MS);
				processCached(pri, inum, itv);
				processFailedMsg(pri, itv);
			}else{
				msg.saveToLocal(pri);
				sleepMillion(itv*SECOND_TO_MS);
			}        	
		} catch (TrackerServerException e) {
			TrackerLog.error(TAG, "", "sendfail putinque:"+msg,e);
        } catch(TrackerException e) {
        	TrackerLog.error(TAG, "", "sendfail save:"+msg,e);
        } catch (Throwable e) {
        	TrackerLog.error(TAG, "", "Unknown Exception", e);
        }
		
	}
	
	/**
	 * Replays storage for each priority Agnes currently allows: stored files first in order 0, 1,
	 * 2, then the failed maps in the same order, each with its own queue interval but the same
	 * count from getHighQueueNum. One try covers all six steps, so the first exception ends the
	 * replay; for example a failed retry at priority 1 skips priority 2.
	 */
	private void dealMsg(){
		Agnes agnes = Agnes.getInstance();
		Configuration conf = agnes.getConfig();
		int inum = conf.getHighQueueNum();
    	try {
        	if(agnes.canSendHigh()){
        		processCached(0, inum, conf.getHighQueueInterval());
    		}
    		if(agnes.canSendMedium()){
    			processCached(1, inum, conf.getMediumQueueInterval());
    		}
    		if(agnes.canSendLow()){
    			processCached(2, inum, conf.getLowQueueInterval());
    		}
    		if(agnes.canSendHigh()){
        		processFailedMsg(0, conf.getHighQueueInterval());
    		}
    		if(agnes.canSendMedium()){
    			processFailedMsg(1, conf.getMediumQueueInterval());
    		}
    		if(agnes.canSendLow()){
    			processFailedMsg(2, conf.getLowQueueInterval());
    		}
    	} catch (TrackerServerException e) {
			TrackerLog.error(TAG, "", "Error when proccess message", e);
			// Only this branch also reports the server problem to ExceptionHandler.
			ExceptionHandler.serverAbnormal(e.getMessage());
        } catch(TrackerException e) {
        	TrackerLog.error(TAG, "", "Error when proccess message", e);
        } catch (Throwable e) {
        	TrackerLog.error(TAG, "", "Unknown Exception", e);
        }
	}
	
	/**
	 * Non-positive durations skip sleeping; an interrupt is logged and swallowed, and since
	 * Thread.sleep clears the interrupted flag when it throws, later code does not see it.
	 */
	private void sleepMillion(long ms){
		if(ms > 0){
			try {
				Thread.sleep(ms);
			} catch (InterruptedException e) {
				TrackerLog.error(TAG, "", SLEEP_FAILED, e);
			}
		}
	}
	
	/**
	 * 处理某级队列的消息
	 * @return 已发送的消息数
	 */
	private int processQueue(int pri, int num, int rate){
		int sendedNum = 0;
		// Stops at num sends or when a one-second poll comes back empty. Example: num 5 with 2
		// queued messages sends both, waits one second on the third poll and returns 2.
		while(sendedNum < num){
            Message msg = null;
            try{
            	msg = getQueue(pri).poll(1, TimeUnit.SECONDS);
            }catch(Exception e){
            	TrackerLog.error(TAG, "", TAKE_FAILED, e);
            }
            if (msg == null){
            	break;
            }
			// Send exceptions are not caught here, so they leave the method and the count is lost.
			msg.sendToServer(pri);
			sendedNum += 1;
			sleepMillion(SECOND_TO_MS*rate);
		}
		return sendedNum;
	}
	
	/**
	 * Drains stored requests for pri in a fixed order: env files only for priority 0, then unsent
	 * app, event, video play, widget and music play files, then the retry files of those kinds.
	 * One budget passes along, and each step lowers it by the size of every non-empty file it
	 * loads before sending it whole. Example: budget 10 and files of 6 and 7 give 4, then -3, so
	 * 13 requests are attempted and nothing after is read.
	 */
	private void processCached(int pri, int num, int rate){
		int remain = num;
		if(pri == 0){
			remain = processUnsentEnv(rate,remain);
			// A budget of exactly 0 does not stop the chain; the next non-empty file still drives
			// it below zero.
			if(remain<0){return;}
			remain = processRetryEnv(rate, remain);
			if(remain<0){return;}
		}
		remain = processUnsentApp(pri, rate, remain);
		if(remain<0){return;}
		remain = processUnsentEvent(pri, rate, remain);
		if(remain<0){return;}
		remain = processUnsentVideoPlay(pri, rate, remain);
		if(remain<0){return;}
		remain = processUnsentWidget(pri, rate, remain);
		if(remain<0){return;}
		remain = processUnsentMusicPlay(pri, rate, remain);
		if(remain<0){return;}
		remain = processRetryApp(pri, rate, remain);
		if(remain<0){return;}
		remain = processRetryEvent(pri, rate, remain);
		if(remain<0){return;}
		remain = processRetryVideoPlay(pri, rate, remain);
		if(remain<0){return;}
		remain = processRetryWidget(pri, rate, remain);
		if(remain<0){return;}
		remain = processRetryMusicPlay(pri, rate, remain);
		if(remain<0){return;}		
	}
	
	/**
	 * Retries every failed message recorded for pri, removing each through the iterator only after
	 * it sends, then pausing rate seconds. The first failure ends the loop and is rethrown as
	 * TrackerException, leaving that message and later ones in the map; a server failure first
	 * raises the message's failure count in MyApp.
	 */
	private void processFailedMsg(int pri, int rate){
		Map<Message, Integer> failedMsg = MyApp.getInstance().getFailedMsgs(pri);
		Iterator<Message> it = failedMsg.keySet().iterator();
		while(it.hasNext()){
			Message msg = it.next();
			try {
				msg.sendToServer(pri);
			} catch (TrackerServerException e) {
				MyApp.getInstance().addFailedMsgCount(msg, pri);
				throw new TrackerException(MSG_FAILED_AGAIN, e);
			}catch(TrackerException e){
				throw new TrackerException(MSG_FAILED_AGAIN, e);
			}
			it.remove();
			sleepMillion(SECOND_TO_MS*rate);
		}
	}
	
	//env
	private boolean sendEnvList(List<EnvironmentRequest> allReq, int rate){
		boolean ss = true;
		List<EnvironmentRequest> toDel = new ArrayList<EnvironmentRequest>();
		for(EnvironmentRequest er:allReq){
			try{
				EnvSender.getInstance().send(er);
				toDel.add(er);
				TrackerLog.log(TAG, "Env", SEND_SUCCESSED
						+"Enviroment,time:"+er.getCurrentTime());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new Env(er), 0);
				ExceptionHandler.serverAbnormal(e.getMessage());
				// Dropped from the file list because the failed map now holds this request for
				// retry.
				toDel.add(er);
				TrackerLog.error(TAG, "Env", SEND_FAILED
						+er.getCurrentTime(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "Env", SEND_FAILED
						+er.getCurrentTime(),e);
				ss = false;
				break;
			}
			// The pause follows only a successful send, since both failure branches break first.
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			// removeAll drops every element equal to one in toDel, leaving the list the caller
			// writes back; a failure here is only logged.
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "Env", DEL_FAILED, e);
		}
		return ss;
	}
	
	/**
	 * Charges each unsent env file's full size to the budget before sending, then writes back what
	 * sendEnvList left. Stops after the first file that drives the budget below zero and returns
	 * the new budget.
	 */
	private int processUnsentEnv(int rate, int remain){
		// 依次处理每条消息记录
		List<String> allFiles = EnvUtil.getUnsentReqFile();
		for (String file : allFiles) {
			List<EnvironmentRequest> allReq = EnvUtil.getUnsentReq(file);
			if (!allReq.isEmpty()) {
				remain -= allReq.size();
				sendEnvList(allReq, rate);
				// Written back even when everything was sent, in which case the list is empty.
				EnvUtil.writeAllReq(allReq);
			}
			if (remain < 0) {
				break;
			}
		}
		return remain;
	}
	
	/**
	 * Same budget handling as processUnsentEnv, but over the files from getAllReqFile read with
	 * getAllReq.
	 */
	private int processRetryEnv(int rate, int remain) {
		// 依次处理每条消息记录
		List<String> allFiles = EnvUtil.getAllReqFile();
		for (String file : allFiles) {
			List<EnvironmentRequest> allReq = EnvUtil.getAllReq(file);
			if (!allReq.isEmpty()) {
				remain -= allReq.size();
				sendEnvList(allReq, rate);
				EnvUtil.writeAllReq(allReq);
			}
			if (remain < 0) {
				break;
			}
		}
		return remain;
	}

	//app
	private boolean sendAppList(int pri, int ext, List<AppRequest> allReq, int rate){
		boolean ss = true;
		List<AppRequest> toDel = new ArrayList<AppRequest>();
		for(AppRequest er:allReq){
			try{
				AppSender.getInstance().send((byte)ext, er);
				toDel.add(er);
				TrackerLog.log(TAG, "App", SEND_SUCCESSED + er.getAppId());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new com.letv.tracker.msg.sbean.App(ext,er), pri);
				ExceptionHandler.serverAbnormal(e.getMessage());
				toDel.add(er);
				TrackerLog.error(TAG, "App", SEND_FAILED
						+er.getAppId(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "App", SEND_FAILED
						+er.getAppId(),e);
				ss = false;
				break;
			}
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "App", DEL_FAILED, e);
		}
		return ss;
	}
	
   /**
    * Walks ext values 0, 1 and 2 and, within each, the unsent app files for pri; each non-empty
    * file costs its size, is sent and has its remainder written back. Returning as soon as the
    * budget is negative skips later files and ext values.
    */
   private int processUnsentApp(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
            // 依次处理每条消息记录
            List<String> allFiles = AppUtil.getUnsentReqFile(pri, ie);
            for (String file : allFiles) {
                List<AppRequest> allReq = AppUtil.getUnsentReq(pri, ie, file);
                if (!allReq.isEmpty()) {
                	remain -= allReq.size();
                	sendAppList(pri, ie, allReq, rate);
                	AppUtil.writeAllReq(pri, ie, allReq);
                }
                if (remain < 0) {
                    return remain;
                }
            }
		}
        return remain;
	 }

   /**
    * Retry counterpart of processUnsentApp over the getAllReqFile listings, with the same budget
    * rules.
    */
   private int processRetryApp(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
			// 依次处理每条消息记录
			List<String> allFiles = AppUtil.getAllReqFile(pri, ie);
			for (String file : allFiles) {
				List<AppRequest> allReq = AppUtil.getAllReq(pri, ie, file);
				if (!allReq.isEmpty()) {
					remain -= allReq.size();
					sendAppList(pri, ie, allReq, rate);
					AppUtil.writeAllReq(pri, ie, allReq);
				}
				if (remain < 0) {
					return remain;
				}
			}
		}
		return remain;
	}

	
	//event
	private boolean sendEventList(int pri, int ext, List<EventRequest> allReq, int rate){
		boolean ss = true;
		List<EventRequest> toDel = new ArrayList<EventRequest>();
		for(EventRequest er:allReq){
			try{
				EventSender.getInstance().send((byte)ext, er);
				toDel.add(er);
				TrackerLog.log(TAG, "Event", SEND_SUCCESSED
						+ "event:" + er.getEventId());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new com.letv.tracker.msg.sbean.Event(ext,er), pri);
				ExceptionHandler.serverAbnormal(e.getMessage());
				toDel.add(er);
				TrackerLog.error(TAG, "Event", SEND_FAILED
						+"event:" + er.getEventId(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "Event", SEND_FAILED
						+"event:" + er.getEventId(),e);
				ss = false;
				break;
			}
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "Event", DEL_FAILED, e);
		}
		return ss;
	}
	
	/**
	 * Same ext and budget walk as processUnsentApp, over unsent event files.
	 */
	private int processUnsentEvent(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
            // 依次处理每条消息记录
            List<String> allFiles = EventUtil.getUnsentReqFile(pri, ie);
            for (String file : allFiles) {
                List<EventRequest> allReq = EventUtil.getUnsentReq(pri, ie, file);
                if (!allReq.isEmpty()) {
                	remain -= allReq.size();
                	sendEventList(pri, ie, allReq, rate);
                	EventUtil.writeAllReq(pri, ie, allReq);
                }
                if (remain < 0) {
                    return remain;
                }
            }
		}
        return remain;
	 }

   /**
    * Retry pass over event files with the rules of processRetryApp.
    */
   private int processRetryEvent(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
			// 依次处理每条消息记录
			List<String> allFiles = EventUtil.getAllReqFile(pri, ie);
			for (String file : allFiles) {
				List<EventRequest> allReq = EventUtil.getAllReq(pri, ie, file);
				if (!allReq.isEmpty()) {
					remain -= allReq.size();
					sendEventList(pri, ie, allReq, rate);
					EventUtil.writeAllReq(pri, ie, allReq);
				}
				if (remain < 0) {
					return remain;
				}
			}
		}
		return remain;
	}

	
	//play
	private boolean sendVideoPlayList(int pri, int ext, List<PlayRequest> allReq, int rate){
		boolean ss = true;
		List<PlayRequest> toDel = new ArrayList<PlayRequest>();
		for(PlayRequest er:allReq){
			try{
				PlaySender.getInstance().send((byte)ext, er);
				toDel.add(er);
				TrackerLog.log(TAG, "VideoPlay", SEND_SUCCESSED
						+"videoplay:"+er.getPlayId());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new com.letv.tracker.msg.sbean.VideoPlay(ext,er), pri);
				ExceptionHandler.serverAbnormal(e.getMessage());
				toDel.add(er);
				TrackerLog.error(TAG, "VideoPlay", SEND_FAILED
						+"videoplay:"+er.getPlayId(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "VideoPlay", SEND_FAILED
						+"videoplay:"+er.getPlayId(),e);
				ss = false;
				break;
			}
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "VideoPlay", DEL_FAILED, e);
		}
		return ss;
	}
	
	/**
	 * Same ext and budget walk, over unsent video play files.
	 */
	private int processUnsentVideoPlay(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
            // 依次处理每条消息记录
            List<String> allFiles = PlayUtil.getUnsentReqFile(pri, ie);
            for (String file : allFiles) {
                List<PlayRequest> allReq = PlayUtil.getUnsentReq(pri, ie, file);
                if (!allReq.isEmpty()) {
                	remain -= allReq.size();
                	sendVideoPlayList(pri, ie, allReq, rate);
                	PlayUtil.writeAllReq(pri, ie, allReq);
                }
                if (remain < 0) {
                    return remain;
                }
            }
		}
        return remain;
	 }

   /**
    * Retry pass over video play files, same budget rules.
    */
   private int processRetryVideoPlay(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
			// 依次处理每条消息记录
			List<String> allFiles = PlayUtil.getAllReqFile(pri, ie);
			for (String file : allFiles) {
				List<PlayRequest> allReq = PlayUtil.getAllReq(pri, ie, file);
				if (!allReq.isEmpty()) {
					remain -= allReq.size();
					sendVideoPlayList(pri, ie, allReq, rate);
					PlayUtil.writeAllReq(pri, ie, allReq);
				}
				if (remain < 0) {
					return remain;
				}
			}
		}
		return remain;
	}
	
   
 //music play
	private boolean sendMusicPlayList(int pri, int ext, List<MusicPlayRequest> allReq, int rate){
		boolean ss = true;
		List<MusicPlayRequest> toDel = new ArrayList<MusicPlayRequest>();
		for(MusicPlayRequest er:allReq){
			try{
				MusicPlaySender.getInstance().send((byte)ext, er);
				toDel.add(er);
				TrackerLog.log(TAG, "MusicPlay", SEND_SUCCESSED
						+"MusicPlay:"+er.getPlayId());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new com.letv.tracker.msg.sbean.MusicPlay(ext,er), pri);
				ExceptionHandler.serverAbnormal(e.getMessage());
				toDel.add(er);
				TrackerLog.error(TAG, "MusicPlay", SEND_FAILED
						+"MusicPlay:"+er.getPlayId(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "MusicPlay", SEND_FAILED
						+"MusicPlay:"+er.getPlayId(),e);
				ss = false;
				break;
			}
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "Play", DEL_FAILED, e);
		}
		return ss;
	}

	/**
	 * Same ext and budget walk, over unsent music play files.
	 */
	private int processUnsentMusicPlay(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
            // 依次处理每条消息记录
            List<String> allFiles = MusicPlayUtil.getUnsentReqFile(pri, ie);
            for (String file : allFiles) {
                List<MusicPlayRequest> allReq = MusicPlayUtil.getUnsentReq(pri, ie, file);
                if (!allReq.isEmpty()) {
                	remain -= allReq.size();
                	sendMusicPlayList(pri, ie, allReq, rate);
                	MusicPlayUtil.writeAllReq(pri, ie, allReq);
                }
                if (remain < 0) {
                    return remain;
                }
            }
		}
        return remain;
	 }

   /**
    * Retry pass over music play files, same budget rules.
    */
   private int processRetryMusicPlay(int pri, int rate, int remain){
		for(int ie=0;ie<3;ie++){
			// 依次处理每条消息记录
			List<String> allFiles = MusicPlayUtil.getAllReqFile(pri, ie);
			for (String file : allFiles) {
				List<MusicPlayRequest> allReq = MusicPlayUtil.getAllReq(pri, ie, file);
				if (!allReq.isEmpty()) {
					remain -= allReq.size();
					sendMusicPlayList(pri, ie, allReq, rate);
					MusicPlayUtil.writeAllReq(pri, ie, allReq);
				}
				if (remain < 0) {
					return remain;
				}
			}
		}
		return remain;
	}	
	
	
	
	
	//widget	
	private boolean sendWidgetList(int pri, int ext, List<WidgetRequest> allReq, int rate){
		boolean ss = true;
		List<WidgetRequest> toDel = new ArrayList<WidgetRequest>();
		for(WidgetRequest er:allReq){
			try{
				WidgetSender.getInstance().send((byte)ext, er);
				toDel.add(er);
				TrackerLog.log(TAG, "Widget", SEND_SUCCESSED
						+"widget:"+er.getWidgetId());
			}catch(TrackerServerException e){
				MyApp.getInstance().putFailedMsg(new com.letv.tracker.msg.sbean.Widget(ext,er), pri);
				ExceptionHandler.serverAbnormal(e.getMessage());
				toDel.add(er);
				TrackerLog.error(TAG, "Widget", SEND_FAILED
						+"widget:"+er.getWidgetId(),e);
				ss = false;
				break;
			}catch(TrackerException e){
				TrackerLog.error(TAG, "Widget", SEND_FAILED
						+"widget:"+er.getWidgetId(),e);
				ss = false;
				break;
			}
			sleepMillion(SECOND_TO_MS*rate);
		}
		try {
			allReq.removeAll(toDel);
		} catch (Exception e) {
			TrackerLog.error(TAG, "Widget", DEL_FAILED, e);
		}
		return ss;
	}
	
	/**
	 * Same ext and budget walk, over unsent widget files.
	 */
	private int processUnsentWidget(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
            // 依次处理每条消息记录
            List<String> allFiles = WidgetUtil.getUnsentReqFile(pri,ie);
            for (String file : allFiles) {
                List<WidgetRequest> allReq = WidgetUtil.getUnsentReq(pri, ie, file);
                if (!allReq.isEmpty()) {
                	remain -= allReq.size();
                	sendWidgetList(pri, ie, allReq, rate);
                	WidgetUtil.writeAllReq(pri, ie, allReq);
                }
                if (remain < 0) {
                    return remain;
                }
            }
		}
        return remain;
	 }

   /**
    * Retry pass over widget files, the last step of processCached.
    */
   private int processRetryWidget(int pri,int rate, int remain){
		for(int ie=0;ie<3;ie++){
			// 依次处理每条消息记录
			List<String> allFiles = WidgetUtil.getAllReqFile(pri, ie);
			for (String file : allFiles) {
				List<WidgetRequest> allReq = WidgetUtil.getAllReq(pri, ie, file);
				if (!allReq.isEmpty()) {
					remain -= allReq.size();
					sendWidgetList(pri, ie, allReq, rate);
					WidgetUtil.writeAllReq(pri, ie, allReq);
				}
				if (remain < 0) {
					return remain;
				}
			}
		}
		return remain;
	}
	   
	/**
	 * Empties all three queues to local storage, saving each message under its own priority. The
	 * size is read once per queue, so a queue of 3 gets exactly three polls and messages added
	 * meanwhile stay queued.
	 */
	public void saveQueMsg(){
		for(int pri=0;pri<3;pri++){
			BlockingQueue<Message> bque = getQueue(pri);
			int size = bque.size();
			for(int i=0; i<size; i++){
				Message msg = bque.poll();
				msg.saveToLocal(pri);
			}
		}
	}
  
}
