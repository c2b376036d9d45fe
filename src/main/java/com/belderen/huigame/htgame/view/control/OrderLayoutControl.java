/*
 * Tracks a row of OrderLayout sort headers: clicking one cycles its state between 1 and 2, resets
 * every other header to 0, and shows each state on its view. Each click bumps a shared counter and
 * posts a task that runs 500 ms later. The task calls request only if no later click has moved the
 * counter, so a burst of clicks collapses into one search. request writes the sort key and type
 * into mSearchMap and then calls the subclass's onSearch, which reads the map through
 * getmSearchMap or getValByKey.
 */
package com.belderen.huigame.htgame.view.control;

import android.view.View;

import com.androidquery.util.AQUtility;
import com.belderen.huigame.htgame.view.OrderLayout;

import java.util.HashMap;
import java.util.Map;

public abstract class OrderLayoutControl implements View.OnClickListener {

    public static final String SORTKEY = "sortkey";
    public static final String SORTTYPE = "sorttype";
    public static final String SORTVAL = "searchval";

    private OrderLayout[] views;
    private String[] keys;
    private int[] stats;//状态，0：没开启，1：升序，2：降序
    /**
     * View ids are read once in the constructor, so a view whose id changes later is no longer
     * matched by onClick.
     */
    private int[] rids;
    /**
     * Each delayed task compares its own click number against this counter to tell whether it is
     * still the latest click.
     */
    private int counter = 0;

    private Map<String,String> mSearchMap = new HashMap<>();

    /**
     * views and keys are matched by index, so keys needs at least views.length entries or keys[i]
     * throws. Each view's id must be unique, because clicks are matched back to a view by id. The
     * first view starts in state 1, matching the first load's sorttype "1".
     */
    public OrderLayoutControl(OrderLayout[] views, String[] keys) {
        this.views = views;
        this.keys = keys;
        rids = new int[views.length];
        stats = new int[views.length];
        for (int i=0;i<views.length;i++){
            rids[i] = views[i].getId();
            if(i==0){//默认是第一个
                stats[i] = 1;
            }else {//设置状态
                stats[i] = 0;//没状态
            }
        }
        clickInit();
    }

    private void clickInit(){
        for (OrderLayout v:views){
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        counter++;
        // i stays 0 if the id matches no entry; in that case every state is reset to 0 and keys[0]
        // is still sent, with state 0.
        int i = 0;
        int id = v.getId();
        for (int j = 0;j<rids.length;j++){
            if(rids[j]==id){
                i = j;
                // Example: a header clicked from 0 goes to 1, then 2, then back to 1; clicking it
                // again never returns it to 0.
                if(stats[i]==2){
                    stats[i] = 1;
                }else {
                    stats[i] = stats[i] + 1;
                }
            }else {
                stats[j] = 0;
            }
        }
        // The arrows are updated right away, even though the search itself waits for the delay.
        update();

        // Key and state are copied now, so the delayed task sends the values of this click and not
        // of a later one.
        final String key = keys[i];
        final int stat = stats[i];

        // only the last click within the delay triggers a search
        AQUtility.getHandler().postDelayed(new IndexRunnable(counter){

            @Override
            public void run() {
                // Example: clicks numbered 3 and 4 within 500 ms post two tasks; task 3 sees
                // counter 4 and does nothing, and only task 4 searches.
                if (counter == getIndex()){
                    request(key,stat);
                }
            }
        },500);

    }

    /**
     * Holds the counter value taken when a task was posted; the anonymous subclass reads the outer
     * counter to compare against it.
     */
    abstract class IndexRunnable implements Runnable{
        int index;
        public IndexRunnable(int index){
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    private void request(String key,int stat){
        mSearchMap.put(SORTKEY,key);
        // Any state other than 1 is sent as "2".
        if(stat == 1){
            mSearchMap.put(SORTTYPE,"1");//升序
        }else {
            mSearchMap.put(SORTTYPE,"2");//降序
        }
        onSearch();
    }

    private void update(){
        for (int j=0;j<views.length;j++) {
            OrderLayout v = views[j];
            // The mapping is inverted: state 1 sets order type 2, state 2 sets order type 1, and
            // state 0 sets 0.
            if(stats[j] == 1){
                v.setOrderType(2);
            }else if(stats[j] == 2){
                v.setOrderType(1);
            }else {
                v.setOrderType(0);
            }
        }
    }

    /**
     * Returns the live map, so entries a caller changes here are sent with later searches.
     */
    public Map<String, String> getmSearchMap() {
        return mSearchMap;
    }

    public void addSearchMap(String key,String val){
        mSearchMap.put(key,val);
    }

    public String getValByKey(String key){
        // A missing key gives "" instead of null; a key stored with a null value still returns
        // null.
        if(!mSearchMap.containsKey(key)){
            return "";
        }
        return mSearchMap.get(key);
    }

    /**
     * Called from the delayed task, after the sort key and type are already in mSearchMap.
     */
    public abstract void onSearch();
}
