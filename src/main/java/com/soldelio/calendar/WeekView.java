package com.soldelio.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A scrollable day-by-hour grid of the next days, starting today: the events of the
 * {@link WeekViewLoader} are drawn as coloured boxes. A tap on a box goes to the
 * {@link EventClickListener}; a tap on an empty hour gives the {@link EmptyViewClickListener}
 * the start of that hour.
 */
public class WeekView extends View {

    public interface MonthChangeListener {
        /** The events to show. */
        List provideEvents();
    }

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event);
    }

    public interface EmptyViewClickListener {
        /** @param time the day and hour (minute 0) that was tapped */
        void onEmptyViewClick(Calendar time);
    }

    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    private int numberOfVisibleDays = 7;
    private float hourHeight;
    private float headerHeight;
    private float timeColumnWidth;
    private float scrollY;

    private WeekViewLoader weekViewLoader;
    private EventClickListener eventClickListener;
    private EmptyViewClickListener emptyViewClickListener;
    private DateTimeInterpreter dateTimeInterpreter;

    private final List<WeekViewEvent> events = new ArrayList<>();
    private final List<RectF> eventRects = new ArrayList<>();
    private boolean refreshEvents = true;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hourHeight = dp(50);
        headerHeight = dp(32);
        timeColumnWidth = dp(48);
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(1);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(sp(12));
        eventTextPaint.setColor(Color.WHITE);
        eventTextPaint.setTextSize(sp(12));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollY = clampScroll(scrollY + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                handleTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float clampScroll(float y) {
        float max = Math.max(0, 24 * hourHeight - (getHeight() - headerHeight));
        return Math.max(0, Math.min(max, y));
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        setWeekViewLoader(new MonthLoader(listener));
    }

    public void setWeekViewLoader(WeekViewLoader loader) {
        this.weekViewLoader = loader;
        notifyDatasetChanged();
    }

    public WeekViewLoader getWeekViewLoader() {
        return weekViewLoader;
    }

    public void setOnEventClickListener(EventClickListener listener) {
        this.eventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        this.emptyViewClickListener = listener;
    }

    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        this.dateTimeInterpreter = interpreter;
        invalidate();
    }

    public DateTimeInterpreter getDateTimeInterpreter() {
        return dateTimeInterpreter;
    }

    public void setNumberOfVisibleDays(int days) {
        this.numberOfVisibleDays = Math.max(1, days);
        invalidate();
    }

    public int getNumberOfVisibleDays() {
        return numberOfVisibleDays;
    }

    /** Loads the events again on the next draw. */
    public void notifyDatasetChanged() {
        refreshEvents = true;
        invalidate();
    }

    /** The events shown, as last loaded. */
    public List<WeekViewEvent> getEvents() {
        return new ArrayList<>(events);
    }

    private void loadEvents() {
        refreshEvents = false;
        events.clear();
        if (weekViewLoader == null) {
            return;
        }
        List loaded = weekViewLoader.loadEvents();
        if (loaded == null) {
            return;
        }
        for (Object o : loaded) {
            if (o instanceof WeekViewEvent) {
                WeekViewEvent event = (WeekViewEvent) o;
                if (event.startTime != null && event.endTime != null) {
                    events.add(event);
                }
            }
        }
    }

    /** Midnight of today plus the given days. */
    private static Calendar dayStart(int offset) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_YEAR, offset);
        return day;
    }

    private float dayWidth() {
        return (getWidth() - timeColumnWidth) / numberOfVisibleDays;
    }

    private String formatHour(int hour) {
        if (dateTimeInterpreter != null) {
            return dateTimeInterpreter.formatHour(hour);
        }
        return String.format(Locale.US, "%02d:00", hour);
    }

    private String formatDate(Calendar day) {
        if (dateTimeInterpreter != null) {
            return dateTimeInterpreter.formatDate(day);
        }
        return (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (refreshEvents) {
            loadEvents();
        }
        float dayWidth = dayWidth();
        float top = headerHeight - scrollY;

        // hour lines and labels
        for (int hour = 0; hour < 24; hour++) {
            float y = top + hour * hourHeight;
            if (y + hourHeight < headerHeight || y > getHeight()) {
                continue;
            }
            canvas.drawLine(timeColumnWidth, y, getWidth(), y, linePaint);
            if (y >= headerHeight) {
                canvas.drawText(formatHour(hour), dp(4), y + textPaint.getTextSize(), textPaint);
            }
        }
        // day columns and headers
        for (int d = 0; d < numberOfVisibleDays; d++) {
            float x = timeColumnWidth + d * dayWidth;
            canvas.drawLine(x, headerHeight, x, getHeight(), linePaint);
            canvas.drawText(formatDate(dayStart(d)), x + dp(4), headerHeight - dp(8), textPaint);
        }
        // events
        eventRects.clear();
        for (WeekViewEvent event : events) {
            RectF rect = rectOf(event, dayWidth, top);
            eventRects.add(rect);
            if (rect == null || rect.bottom < headerHeight) {
                continue;
            }
            eventPaint.setColor(event.color != 0 ? event.color : 0xFF59DBE0);
            canvas.drawRect(rect, eventPaint);
            if (!TextUtils.isEmpty(event.title)) {
                canvas.save();
                canvas.clipRect(rect);
                canvas.drawText(event.title, rect.left + dp(2), rect.top + eventTextPaint.getTextSize(), eventTextPaint);
                canvas.restore();
            }
        }
    }

    /** Where the event is drawn, or null when it is not on a shown day. */
    private RectF rectOf(WeekViewEvent event, float dayWidth, float top) {
        long firstDay = dayStart(0).getTimeInMillis();
        for (int d = 0; d < numberOfVisibleDays; d++) {
            long dayBegin = dayStart(d).getTimeInMillis();
            long dayEnd = dayStart(d + 1).getTimeInMillis();
            long start = event.startTime.getTimeInMillis();
            long end = event.endTime.getTimeInMillis();
            if (start >= dayBegin && start < dayEnd && start >= firstDay) {
                float startHours = (start - dayBegin) / 3600000F;
                float endHours = Math.min(24F, Math.max(startHours + 0.25F, (end - dayBegin) / 3600000F));
                float left = timeColumnWidth + d * dayWidth + 1;
                return new RectF(left, top + startHours * hourHeight, left + dayWidth - 2,
                        top + endHours * hourHeight);
            }
        }
        return null;
    }

    private void handleTap(float x, float y) {
        if (x < timeColumnWidth || y < headerHeight) {
            return;
        }
        for (int i = 0; i < eventRects.size() && i < events.size(); i++) {
            RectF rect = eventRects.get(i);
            if (rect != null && rect.contains(x, y)) {
                if (eventClickListener != null) {
                    eventClickListener.onEventClick(events.get(i));
                }
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                return;
            }
        }
        if (emptyViewClickListener != null) {
            Calendar time = getTimeFromPoint(x, y);
            if (time != null) {
                playSoundEffect(android.view.SoundEffectConstants.CLICK);
                emptyViewClickListener.onEmptyViewClick(time);
            }
        }
    }

    /** The day and hour (minute 0) under the point, or null outside the grid. */
    public Calendar getTimeFromPoint(float x, float y) {
        float dayWidth = dayWidth();
        if (x < timeColumnWidth || y < headerHeight || dayWidth <= 0) {
            return null;
        }
        int day = (int) ((x - timeColumnWidth) / dayWidth);
        int hour = (int) ((y - headerHeight + scrollY) / hourHeight);
        if (day >= numberOfVisibleDays || hour < 0 || hour > 23) {
            return null;
        }
        Calendar time = dayStart(day);
        time.set(Calendar.HOUR_OF_DAY, hour);
        return time;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
