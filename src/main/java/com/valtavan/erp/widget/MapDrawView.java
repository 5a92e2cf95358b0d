/*
 * Lets the user trace a freehand shape over a Baidu map and hands the traced screen points to a
 * listener. onTouchEvent records every touch position in points, remembers the first touch as a
 * map coordinate, and on release decides whether the stroke was a line by comparing the
 * start-to-end distance with a quarter of the view width. ouTouchEnd then redraws through onDraw
 * and drawPath, passes points to onEndDraw and hides the view. setEndTouch drives the same end
 * path with a list supplied from outside, and setBaiduMap must be called before the first touch.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

public class MapDrawView extends View{

    private int startX;
    private int startY;
    private int endX;
    private int endY;
    private int controlX;
    private int controlY;

    /**
     * Receives the view's own points list after a finished stroke, not a copy.
     */
    public interface OnEndDraw {
        void onEnd(List<PointF> list);
    }


    LatLng endLatLng;
    /**
     * first point by touch when start draw
     */
    LatLng startLatLng;
    BaiduMap baiduMap;

    int startLatLngX, startLatLngY;
    public List<PointF> points = new ArrayList<PointF>();
    public OnEndDraw onEndDraw;
    private Path path = new Path();
    private Paint paintQ = new Paint();
    /**
     * flag gates all drawing in onDraw, while isEndTouch and isLine choose how drawPath ends the
     * shape.
     */
    boolean flag;
    // the flag of the touch end
    boolean isEndTouch;
    public boolean isLine;
    boolean isOutOfLimit;

    // it will use to set the background of the part that should be filled by color
    boolean isDrawBg;

    int DrawColor;

    public MapDrawView(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public MapDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paintQ.setAntiAlias(true);
        paintQ.setStyle(Paint.Style.STROKE);
        paintQ.setStrokeCap(Paint.Cap.ROUND);
        DrawColor = Color.parseColor("#FA9300");
        paintQ.setStrokeWidth(15);
        paintQ.setColor(DrawColor);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }


    /**
     * The list is kept by reference, so the next ACTION_DOWN clears the caller's list too; with no
     * onEndDraw set, this only schedules a redraw.
     */
    public void setEndTouch(List<PointF> list){
        points = list;
        isEndTouch = true;
        flag = true;
        ouTouchEnd();
    }

    public void setBaiduMap(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before the first move, or after ouTouchEnd clears flag.
        if (flag && points.size() > 0) {
            drawPath(points, canvas);
            if (isEndTouch && isLine) {
                drawQpath(canvas);
            }
        }
    }

    /**
     * Returns the cache that ouTouchEnd rebuilds by switching caching off and on again.
     */
    public Bitmap getImage(){
        return getDrawingCache();
    }

    /**
     * Draw a specified curve
     *
     * @param points
     * @param canvas
     */
    public void drawPath(List<PointF> points, Canvas canvas) {
        paintQ.setStyle(Paint.Style.STROKE);
        // Each point is joined to the next by a quadratic curve whose control point is the segment
        // midpoint, so every piece comes out straight; points A, B, C give A-B and B-C, plus C-A
        // when the shape is closed.
        for (int i = 0; i < points.size(); i++) {
            PointF startPoint = points.get(i);
            int index = i + 1;
            // Returning here also skips the outline block below, so that block runs only for
            // closed loops.
            if (index == points.size()) {
                index = 0;
                // only close the curve back to the first point once the touch has ended and no line was drawn
                if(!isEndTouch || isLine){
                    return;
                }
            }
            PointF endPoint = points.get(index);

            path.reset();
            path.moveTo(startPoint.x, startPoint.y);
            path.quadTo((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2, endPoint.x, endPoint.y);
            canvas.drawPath(path, paintQ);
        }

        // if the paint drawn, draw a bg for the loop area
        if(isEndTouch && isDrawBg && !isLine){
            // isDrawBg is set to true only inside ouTouchEnd, around its first invalidate call.
            paintQ.setStrokeWidth(15);
            // This local Path shadows the field and traces straight lines through every point in
            // order.
            Path path = new Path();
            path.moveTo(points.get(0).x, points.get(0).y);
            for(int j = 0 ; j < points.size() - 1; j++){
                path.lineTo(points.get(j+1).x, points.get(j+1).y);
            }
            // connect the end point back to the start point to close the shape
            path.lineTo(points.get(0).x, points.get(0).y);
            canvas.drawPath(path,paintQ);
        }
    }

    /**
     * Uses the touch-down point and the last move point with their midpoint as control, so it
     * draws a straight stroke from start to end; onDraw calls it only once the touch has ended on
     * a line.
     */
    public void drawQpath(Canvas canvas) {
        path.reset();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2, (startY + endY) / 2, endX, endY);
        canvas.drawPath(path, paintQ);
    }


    /**
     * Euclidean distance between two points; (0,0) and (3,4) give 5.
     */
    public double getDistance(float x, float y, float dx, float dy) {
        float chaX = Math.abs(x - dx);
        float chaY = Math.abs(y - dy);
        return Math.sqrt(chaX * chaX + chaY * chaY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A new stroke resets the state and empties points, so the point appended below becomes
        // its first element.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            paintQ.setStrokeWidth(15);
            startX = (int) event.getX();
            startY = (int) event.getY();
            flag = false;
            isLine = false;
            isEndTouch = false;
            points.clear();
            // startLatLng is set only on the first stroke, since nothing resets it to null;
            // baiduMap must already be set, or this call fails on a null reference.
            if(startLatLng == null){
                startLatLngX = startX;
                startLatLngY = startY;
                startLatLng = baiduMap.getProjection().fromScreenLocation(new Point(startX, startY));
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isEndTouch = false;
            endX = (int) event.getX();
            endY = (int) event.getY();
            logic();
            flag = true;
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            isEndTouch = true;
            flag = true;
            // whether you have drew line
            isLine = getDistance(startX,startY,event.getX(),event.getY()) > getMeasuredWidth()/4;
        }
        // add the points recorded by every point change
        PointF pointF = new PointF(event.getX(), event.getY());
        // The down event, every move and the up or cancel each append one point.
        points.add(pointF);
        // Runs on every event, but it finishes the drawing only once isEndTouch is set.
        ouTouchEnd();
        return true;
    }


    private void ouTouchEnd() {
        // Without onEndDraw, the view stays visible and keeps its points after release.
        if (isEndTouch && null != onEndDraw) {
            // rebuild the drawing cache
            setDrawingCacheEnabled(false);
            setDrawingCacheEnabled(true);
            isDrawBg = true;
            if(isLine){
                paintQ.setStrokeWidth(15);
            }
            invalidate();
            onEndDraw.onEnd(points);
            isDrawBg = false;
            flag = false;
            invalidate();
            // From here the view is GONE and receives no touches.
            setVisibility(View.GONE);
        }
        postInvalidate();
    }


    /**
     * Stores half the absolute start-to-end distance on each axis; a zero endX or endY leaves the
     * previous values in place.
     */
    private void logic() {
        if (endX != 0 && endY != 0) {
            controlX = Math.abs(endX - startX) / 2;
            controlY = Math.abs(endY - startY) / 2;
        }
    }
}
