package com.soldelio.thread;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class CpuSleepCheckThread extends Thread {
    /**
     * Up to 20 wall-clock samples taken about 3 s apart, roughly a minute of history.
     */
    @GuardedBy("self") private final LinkedList<Long> sampleTimes = new LinkedList<>();

    private CpuSleepCheckThread(String name) {
        super(name);
        // A monitor only; it must not keep the process alive.
        setDaemon(true);
    }

    private static final AtomicBoolean started = new AtomicBoolean(false);

    /**
     * Created eagerly but only sampling after startMonitor.
     */
    private static final CpuSleepCheckThread instance = new CpuSleepCheckThread("CpuSleepCheckThread");

    /**
     *  Starts the sampling thread once.
     */
    public static void startMonitor()
    {
        // compareAndSet lets only one caller start the thread; a second start() would throw
        // IllegalThreadStateException.
        if(started.compareAndSet(false, true))
            instance.start();
    }

    /**
     * catch the sleep/busy status of the cpu.
     * @param cpuSleep its first element is set true if the cpu slept or was stuck busy, otherwise false.
     * @return the check result as text.
     */
    public static @NonNull String describeCpuSleep(boolean[] cpuSleep)
    {
        return instance.checkCpuSleep(cpuSleep);
    }

    @SuppressWarnings("InfiniteLoopStatement")
    @Override
    public void run() {
        //noinspection InfiniteLoopStatement
        while (true)
        {
            try {
                // An interrupt only shortens this pause; sampling never stops.
                sleep(3_000);
            } catch (InterruptedException e) {
            }
            final long current = System.currentTimeMillis();
            synchronized (sampleTimes)
            {
                if(sampleTimes.size()>=20)
                    sampleTimes.removeFirst();
                sampleTimes.addLast(current);
            }
        }
    }

    private String checkCpuSleep(boolean[] cpuSleep)
    {
        final StringBuilder out = new StringBuilder();
        long lastTime = -1;
        boolean sleep = false;
        synchronized (sampleTimes)
        {
            for (long time: sampleTimes)
            {
                if(lastTime!=-1) {
                    // 4,000 * 3 = 12,000 ms, four times the sample interval. Samples at 0, 3000
                    // and 18000 give a 15,000 ms gap, so a sleep. abs also flags the wall clock
                    // moving backwards.
                    final boolean thisSleep = Math.abs(time - lastTime) >= 4_000 * 3;
                    // if there is a sleep whenever, consider whole time sleep.
                    sleep |= thisSleep;
                }
                lastTime = time;
            }
        }
        final long currentTime = System.currentTimeMillis();
        // Also checks the newest sample against now, so a sleep still in progress counts.
        sleep |= lastTime != -1 && Math.abs(currentTime-lastTime)>=4_000*3;
        // The text is only "true" or "false".
        out.append(sleep);
        cpuSleep[0] = sleep;

        return out.toString();
    }

}
