/*
 * Picks indices at random with probability proportional to their weights, by searching a table of
 * running totals.
 */
package teo.android.util;

import android.util.Log;

import java.util.Arrays;
import java.util.Random;

public class WeightedRandomGenerator {

	float[] Totals;
	
	/**
	 * Weights needs at least one entry, since next reads the last total.
	 */
	public WeightedRandomGenerator (float[] Weights){
		Totals = new float[Weights.length];
		initWRNG(Weights);
	}
	
	private void initWRNG(float[] weights) {
		float runningTotal = 0;
		int count = 0;
	    for (float w : weights) {
	        runningTotal += w;
	        Totals[count++] = runningTotal;
	    }
	    
	}

	public int next () {
	    Random rnd = new Random(System.nanoTime());
	    // With weights {1, 2, 3} the totals are {1, 3, 6}; a draw of 2.5 is not found,
	    // binarySearch returns -2, and idx becomes 1, so index 1 covers [1, 3).
	    float rndNum = rnd.nextFloat() * Totals[Totals.length - 1];
	    int idx = Arrays.binarySearch (Totals, rndNum);
	    int sNum=idx;
	    if (idx < 0) idx = -(idx + 1);
	    
	    Log.i("WEIGHTED","WEIGHTED rndNum: "+rndNum+" sNum: " + sNum + " idx: "+ idx);
	    
	    return idx;
	}
	
}
