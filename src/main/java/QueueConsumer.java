import java.util.Observable;

/**
 * Runs on its own thread. The subclass's process() does the work, while this class handles
 * pausing, idle waits, the delay between rounds and stopping.
 */
public abstract class QueueConsumer extends Observable implements Runnable, Startable
{
	protected Thread thread;
	
	protected DataQueue queue = null;
	
	/**
	 * process() sets this to skip the delay after the current round, and run() clears it.
	 */
	protected boolean skipNext = false;
	
	/** Whether queue processing has been paused */
	private boolean paused = false;
	/** Whether the consumer has been requested to stop */
	private boolean stopRequested = false;
	/** Whether the consumer thread is sleeping between two items */
	private boolean sleeping = false;
	/**
	 * Milliseconds slept after each process() call; 0 disables the sleep.
	 */
	private long delay = 100L;
	
	

	/**
	 * Constructor for the QueueConsumer object
	 * 
	 * @param  queue  The queue which needs to be consumed
	 * @exception IllegalArgumentException  If the queue is null
	 */
	QueueConsumer(DataQueue queue)
		throws IllegalArgumentException
	{							
		if ( queue == null )
			throw new IllegalArgumentException ( "Queue to be consumed is null. Consumption impossible" );
		else
			this.queue = queue;

		//Construct thread
		thread = new Thread(this);
	}



	/**
     * This method is called when the thread is about to exit. Typically this occurs
	 * when the stop() method is invoked (which sets the stop flag to true).
	 * Classes which subclass this class should add their shutdown code inside this method
	 */
	public abstract void onExit();


	/**
	 * Consumes the given object taken from the queue.
	 * @param	queueObject	The object to consume.
 	 */
	public abstract void consume( Object queueObject );

	
	/**
	 * Enqueue the given object to the queue which this consumer
	 * is processing.
	 * @param	object	The object which is to be enqueued.
	 */
	public abstract void enqueue( Object object );
	

	/**
	 * Returns the amount of sleep time in milliseconds between
	 * the processing of two object instance. Set to 0 to disable
	 * sleeping. A typical period of time is apprx 100L (milliseconds).
	 * @return	the millisecond time period for which we sleep between two
	 *			queue pops or object processing.
	 */
	public long getDelay()
	{
		return delay;
	}
	
	
	/**
	 * Used to handle interruptions of the consumer thread.
	 */
	public abstract void onInterrupted();
	
	
	/**
	 * Returns whether the queue consumption is currently paused or not.
	 * @return	Whether the consumption is currently paused or not.
	 */
	public boolean isPaused()
	{
		return paused;
	}	
	
	
	/**
	 * Returns whether the consumtpion thread is code is currently sleeping.
	 * @return	whether the consuption thread is sleeping.
	 */
	public boolean isSleeping()
	{
		return sleeping;
	}
	
	
	/**
	 * Returns whether the consumer should be stopped.
	 * @return	whether the consumer can safely stop its execution.
	 */
	public boolean isStopRequested()
	{
		return stopRequested;
	}
	

	/**
	 * Pauses the queue consumption.
	 */	
	public void pause()
	{
		// This neither synchronizes nor notifies; the thread sees the flag at its next check.
		paused = true;
	}
		

	/**
	 * Processes the queued items.
	 */
	public abstract void process();
	

	/**
	 * Resumes the queue consumption.
	 */
	public synchronized void resume()
	{
		paused = false;
		// Wakes the thread if it is waiting because it was paused or the queue was empty.
		notify();
	}
		

	/**
	 * Consumes the queue until a stop is requested.
	 */
	public void run()
	{
		while ( !stopRequested )
		{
			try
			{
				// The thread waits here until resume() or stop() notifies it.
				// Checked under the lock that resume(), stop() and a subclass's notify take, so that
				// a wake-up or a stop between the checks and the wait is not lost.
				synchronized ( this ) { if ( !stopRequested && ( paused || ( queue.size() == 0 ) ) ) wait(); } //If paused or no element then go into wait state
				// After waking, the stop flag is checked first and the queue again, since a wake
				// from resume() may still find it empty.
				if ( !( stopRequested ) )
				{
					//If nothing to process then dont call process; an enqueue that woke a paused
					//consumer waits for resume()
					if ( paused || queue.size() <= 0 )
						continue;
					process();
					// skipNext lets the next round run without the delay.
					if ( skipNext )
					{
						skipNext = false;
						continue;
					}
					//Here typically sleep for some time 
					if ( delay > 0 )
					{
						sleeping = true;
						Thread.sleep(delay);
					}
				}
			}
			catch ( InterruptedException e )
			{
				// An interrupt during wait or sleep goes to onInterrupted and the loop continues;
				// only stopRequested ends it.
				onInterrupted();
			}
			sleeping = false;	//If this point comes we are not sleeping
		}
		// onExit runs on the consumer thread once the loop ends.
		onExit();				//Cleanup code for the thread
	}


	/**
	 * Sets the amount of sleep time in milliseconds between
	 * the processing of two object instance. Set to 0 to disable
	 * sleeping. A typical period of time is apprx 100L.
	 * Negative values are ignored.
	 * @param	period	the amount of time for which we should sleep 
	 * 					between two queue pops or object processing.
	 */
	public void setDelay( long period )
	{
		if ( period >= 0 )
			this.delay = period;
	}
	
	
	/**
	 * Starts the thread.
	 */
	public void start()
	{
		// Thread.start throws if called twice, so a consumer can be started only once.
		this.thread.start();
	}


	/**
	 * Sets the flag to stop the thread from working.
	 * Calls the notify() method to stop from sleeping.
	 */
	public synchronized void stop()
	{
		stopRequested = true;
		// Wakes a waiting thread so it sees the flag. A sleeping thread stops only after its delay
		// ends.
		notify();
	}

}
