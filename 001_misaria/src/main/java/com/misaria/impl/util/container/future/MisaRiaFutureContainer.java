/*
 * Tracks submitted tasks in two concurrent sets and runs a background thread that cancels tasks
 * older than a time limit. New tasks go into whichever set mainFutureSet points to. On each cycle
 * the control thread switches mainFutureSet to the other set, then scans the set it just left,
 * cancelling and interrupting expired unfinished tasks and dropping finished ones. The control
 * thread and the shutdown wait loop pause through MisaRiaThreadWrapper.waitThread and stay
 * registered with MisaRiaThreadActivityManager while they run. At shutdown,
 * waitForFinishAllThreads polls both sets until they are empty or a timeout passes, and
 * cancelAllActiveThreads cancels whatever is left.
 */
package com.misaria.impl.util.container.future;

import com.misaria.impl.util.structures.MisaRiaSetWrapper;
import com.misaria.impl.util.thread.MisaRiaThreadActivityManager;
import com.misaria.impl.util.thread.logger.MisaRiaThreadActivityLogger;
import com.misaria.impl.util.thread.wrapper.MisaRiaThreadWrapper;
import com.misaria.impl.util.wrapper.future.MisaRiaFutureWrapper;
import com.misaria.interfaces.container.system.MisaRiaSystemContainer;
import com.misaria.interfaces.logger.MisaRiaLogger;
import com.misaria.interfaces.logger.enums.LogMode;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * MisaRiaFutureContainer consists of structure to control every task life time and manages life of the threads.
 */
public class MisaRiaFutureContainer {

  private MisaRiaLogger misaRiaLogger;   
  
  private Thread controlThread;
  
  /**
   * Read by the control loop before each cycle and between tasks in a scan;
   * stopThreadTimeLifeControlThread sets it to false.
   */
  private volatile boolean runControlThread = false;
  
  /**
   * Volatile because the control thread reassigns it while other threads read it in
   * addFutureWrapper; it only ever refers to set1 or set2.
   */
  private volatile MisaRiaSetWrapper mainFutureSet;
  
  private MisaRiaSetWrapper set1;
  
  private MisaRiaSetWrapper set2;
  
  /**
   * Pause in milliseconds between control cycles, passed to the control thread's
   * MisaRiaThreadWrapper.
   */
  private long WAIT_TIMEOUT = 1000;
  
  private MisaRiaThreadActivityManager misaRiaThreadActivityManager;
  
  /**
   * Assigned inside the control thread's run method, not when startThreadTimeLifeControlThread
   * returns.
   */
  private MisaRiaThreadWrapper misaRiaThreadWrapper;
  
  private String serverName;
  
 
  /**
   * Creates instance of the MisaRiaFutureContainer object instance 
   * @param serverName server name to identify task factory
   */
  public MisaRiaFutureContainer(String serverName){
    misaRiaLogger = MisaRiaSystemContainer.getInstance().getMisaRiaLogger();
    // Both sets are backed by ConcurrentHashMap, so tasks can be added and removed from other
    // threads while the control thread works on array copies.
    set1 = new MisaRiaSetWrapper("cachedSet_1", Collections.newSetFromMap(new ConcurrentHashMap<MisaRiaFutureWrapper, Boolean>()));
    set2 = new MisaRiaSetWrapper("cachedSet_2", Collections.newSetFromMap(new ConcurrentHashMap<MisaRiaFutureWrapper, Boolean>()));
    // Additions start in set1 until the first control cycle switches sets.
    mainFutureSet = set1;
    misaRiaThreadActivityManager = MisaRiaThreadActivityManager.getInstance();
    this.serverName = serverName;
  }

  
  /**
   * Adds task to the container
   * @param misaRiaFutureWrapper task to add
   */
  public void addFutureWrapper(MisaRiaFutureWrapper misaRiaFutureWrapper){
    // A task added while the control thread switches sets may land in the set being scanned; it
    // then stays there until that set is scanned again.
    mainFutureSet.add(misaRiaFutureWrapper);
  }
  
  
  /**
   * threadTimeLife is the maximum task age in milliseconds; zero or negative becomes 60000.
   * Example: a task started at 10000 and scanned at 70500 has age 60500, which is at least 60000,
   * so it is cancelled.
   */
  public void startThreadTimeLifeControlThread(int threadTimeLife){
    if(threadTimeLife<=0)threadTimeLife = 60000;
    // Final copy so the anonymous Runnable can capture it.
    final int threadLife = threadTimeLife;
    runControlThread = true;
    controlThread = new Thread(new Runnable() {
      
      MisaRiaSetWrapper tempSet = null;
      MisaRiaFutureWrapper[] misaRiaFutureWrapperAsArray = null;
      
      @Override
      public void run() {
        
      misaRiaThreadWrapper = new MisaRiaThreadWrapper(this, WAIT_TIMEOUT, new MisaRiaThreadActivityLogger() {
        @Override
        public void logError(String errorDescription, Throwable throwable) {
          misaRiaLogger.log(8, LogMode.ERROR, errorDescription,throwable);
        }
      });
      
      
      misaRiaThreadActivityManager.registerThread(misaRiaThreadWrapper);
      
      while(runControlThread){
        try{
          
          // swap the active set so the other one can be inspected without new additions
          if(mainFutureSet.getName().equals(set1.getName())){
            mainFutureSet = set2;
            tempSet = set1;
          }else{
            mainFutureSet = set1;
            tempSet = set2;
          }
          
          try{
            
            // Works on a snapshot so removals during the loop do not disturb iteration.
            misaRiaFutureWrapperAsArray = tempSet.toArray(new MisaRiaFutureWrapper[]{});
            
            if(misaRiaFutureWrapperAsArray!= null && misaRiaFutureWrapperAsArray.length>0){
              
              if(!runControlThread) break;
              
              // Checking the flag per task lets a stop request end a long scan early.
              for(int i=0;(i<misaRiaFutureWrapperAsArray.length&&runControlThread);i++){
                
                MisaRiaFutureWrapper misaRiaFutureWrapper = misaRiaFutureWrapperAsArray[i];
                long currentTime = System.currentTimeMillis();
                long difference = currentTime - misaRiaFutureWrapper.getStartTimeInMillis();
                
                // An age exactly equal to the limit already counts as expired.
                if(difference>=threadLife){
                  
                  // Removed before cancelling, so the task is not examined again even if
                  // cancelling throws.
                  tempSet.remove(misaRiaFutureWrapper);
                  
                  Future future = misaRiaFutureWrapper.getFuture();
                  
                  // Expired tasks that already finished are only removed, with no warning.
                  if(!future.isCancelled()&&!future.isDone()){
                  
                    try{
                      
                      MisaRiaSystemContainer misaRiaSystemContainer = MisaRiaSystemContainer.getInstance();
                      boolean isLocalServer = true;
                      
                      long activeThreads = 0;
                      // If reading the active thread count throws, the warning below is logged
                      // without the count.
                      try{
                      activeThreads = misaRiaSystemContainer.getMicroserviceJrmcServerActiveThreads();
                      }catch(Exception e){
                        isLocalServer = false;
                      }
                      
                      if(isLocalServer){
                        misaRiaLogger.log(82, LogMode.WARN, "timeout occurred on thread linked to socket:"+misaRiaFutureWrapper.getSocket()+", current active threads:"+activeThreads);
                      }else{
                        misaRiaLogger.log(83, LogMode.WARN, "timeout occurred on thread linked to socket:"+misaRiaFutureWrapper.getSocket());
                      }
                      // cancel(true) may interrupt the task's thread through the executor; the
                      // stored thread is then also interrupted directly.
                      future.cancel(true);
                      Thread t = misaRiaFutureWrapper.getThread();
                      t.interrupt();
                      if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(84, LogMode.DEBUG, "interrupt thread:"+t);
                      
                    }catch(Throwable e){
                      misaRiaLogger.log(85, LogMode.ERROR, "an error occurred during cancel task caused by:",e);
                    }
                    
                  }
                }else{
                  
                  // An unexpired task stays in this set unless it has finished, so it is checked
                  // again two cycles later, when this set is scanned again.
                  Future future = misaRiaFutureWrapper.getFuture();
                  if(future.isCancelled()||future.isDone()){
                    tempSet.remove(misaRiaFutureWrapper);
                  }
                }
              }
            }
            
          }catch(Throwable th){
            // An error during a scan ends the control thread through return, unlike the outer
            // catch, which logs and moves on to the next cycle.
            misaRiaLogger.log(32, LogMode.ERROR, "task factory for server name:"+serverName+" an error occurred inner control thread caused by:", th);
            return;
          }
          
        }catch(Throwable th){
          misaRiaLogger.log(33, LogMode.ERROR, "an error occurred during executing control thread caused by:", th);
        }
        // Pause between cycles; the loop exits after the flag is found false.
        misaRiaThreadWrapper.waitThread();
      }
      misaRiaThreadActivityManager.unregisterThread(misaRiaThreadWrapper);
    }
    });
    controlThread.start();
    if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(34, LogMode.DEBUG, "task factory for server name:"+serverName+" startSocketTimeLifeControlThread return ");
  }
  
  
  /**
   * Waits for tasks to leave both sets, checking about once a second, for at most timeout
   * milliseconds; it never cancels anything itself. Example: timeout 5000 with tasks still present
   * gives roughly five checks, then it returns.
   */
  public void waitForFinishAllThreads(long timeout){
    
    long startTime = System.currentTimeMillis();
    
    MisaRiaThreadWrapper waitThreadWrapper = new MisaRiaThreadWrapper(this, (long)1000, new MisaRiaThreadActivityLogger() {
      @Override
      public void logError(String errorDescription, Throwable throwable) {
        misaRiaLogger.log(4, LogMode.ERROR, errorDescription,throwable);
      }
    });
    
    misaRiaThreadActivityManager.registerThread(waitThreadWrapper);
    
    while(true){
    
    try{
      
      MisaRiaFutureWrapper[] misaRiaFutureWrapper1 = set1.toArray(new MisaRiaFutureWrapper[]{});
      MisaRiaFutureWrapper[] misaRiaFutureWrapper2 = set2.toArray(new MisaRiaFutureWrapper[]{});
      
      // The loop ends early only when both sets are empty at the same check.
      if(misaRiaFutureWrapper1!=null&&misaRiaFutureWrapper2!=null&&misaRiaFutureWrapper1.length<=0&&misaRiaFutureWrapper2.length<=0){
        if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(42, LogMode.DEBUG, "server name:"+serverName+" thread counter (1):"+misaRiaFutureWrapper1.length+", counter(2): "+misaRiaFutureWrapper2.length+" and now all thread are done");
        break;
      }else{
        if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(43, LogMode.DEBUG, "server name:"+serverName+" thread counter (1):"+misaRiaFutureWrapper1.length+", counter(2): "+misaRiaFutureWrapper2.length+" and now waits to finish or wait on timeout for executing threads");
      }
      
    }catch(Throwable th){
      misaRiaLogger.log(44, LogMode.ERROR, "an error occurred during control socket count and time to close all socket caused by:",th);
    }
    
    long finishTime = System.currentTimeMillis();
    
    // The time check runs even after a failed check, so an error cannot make the loop run past the
    // timeout.
    if(finishTime-startTime<timeout){
      if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(46, LogMode.DEBUG, "wait");
      waitThreadWrapper.waitThread();
    }else{
      if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(45, LogMode.DEBUG, "server name:"+serverName+" time out occurred during wait to finish executing all active threads and now all active threads will be canceled"); 
      break;
    }
    
    }
    
    misaRiaThreadActivityManager.unregisterThread(waitThreadWrapper);
    
  }
  
  
  /**
   * Only clears the flag and unregisters the wrapper; it does not wait, and the control thread
   * ends when it next reads the flag.
   */
  public void stopThreadTimeLifeControlThread(){
    
    try{
      runControlThread = false;
      misaRiaThreadActivityManager.unregisterThread(misaRiaThreadWrapper);
    }catch(Throwable th){
      misaRiaLogger.log(5, LogMode.ERROR, "task factory for server name:"+serverName+" control thread was interrupted on exit procedure with error caused by:", th);
    }
    if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(52, LogMode.DEBUG, "task factory for server name:"+serverName+" stopSocketTimeLifeControlThread correctly stopped");
  }
  
  
  /**
   * Both sets are copied before any cancel, so the loops work on fixed arrays. The copied tasks are
   * removed from the sets only after both arrays are handled.
   */
  public void cancelAllActiveThreads(){
    
    try{
      
      MisaRiaFutureWrapper[] misaRiaFutureWrapper1 = set1.toArray(new MisaRiaFutureWrapper[]{});
      MisaRiaFutureWrapper[] misaRiaFutureWrapper2 = set2.toArray(new MisaRiaFutureWrapper[]{});
      
      cancelActiveThreads(misaRiaFutureWrapper1);
      cancelActiveThreads(misaRiaFutureWrapper2);
      
      // Only the copied tasks are removed, so tasks added after the snapshot stay in the sets.
      set1.getSet().removeAll(Arrays.asList(misaRiaFutureWrapper1));
      set2.getSet().removeAll(Arrays.asList(misaRiaFutureWrapper2));
      
      // mainFutureSet refers to set1 or set2, so these calls act on a set already handled above.
      mainFutureSet.getSet().removeAll(Arrays.asList(misaRiaFutureWrapper1));
      mainFutureSet.getSet().removeAll(Arrays.asList(misaRiaFutureWrapper2));
      
      
    }catch(Throwable th){
      misaRiaLogger.log(6, LogMode.ERROR, "an error occurred during closing sockets caused by:",th);
    }
    
  }
  
  
  /**
   * A null array is ignored. A failed cancel is logged only in DEBUG mode and does not stop the
   * loop. Unlike the control thread, no thread is interrupted directly here.
   */
  private void cancelActiveThreads(MisaRiaFutureWrapper[] misaRiaFutureWrapperAsArray){
    if(misaRiaFutureWrapperAsArray!=null){
      
      for(MisaRiaFutureWrapper misaRiaFutureWrapper:misaRiaFutureWrapperAsArray){
        
        Future future = misaRiaFutureWrapper.getFuture();
        try{
          
          if((!future.isCancelled()&&!future.isDone())){
            future.cancel(true);
          }
        
        }catch(Throwable th){
          if(misaRiaLogger.getLogMode().equals(LogMode.DEBUG))misaRiaLogger.log(1, LogMode.DEBUG, "an error occurred during canceling Future task caused by:",th);
        }
        
      }
      
    }
  }
  
  

}
