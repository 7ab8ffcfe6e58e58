package com.cytetra.paramind.Platform.Math.Geometry;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.Pair;

//Vector Art
//Geometry

public class CPfPathPointProcessor {

    //samples the closed path at evenly spaced distances (about one point per length unit).
    public static Pair<Float,Float>[] getPoints(Path pi){

        // true treats the path as closed, so the closing segment counts toward the length.
        PathMeasure pm = new PathMeasure(pi, true);
        float length = pm.getLength();
        int distance = (int) length;
        Pair<Float, Float>[] temp = new Pair[distance];
        // A length of 10.5 gives 10 points 1.05 apart, starting at 0. A length below 1 gives an
        // empty array.
        float step = length / distance;
        float[] coordinates = new float[2];
        float b = 0.0f;
        for (int index = 0; b < length && index < distance; index++, b += step) {
            pm.getPosTan(b, coordinates, null);
            temp[index] = new Pair<>(coordinates[0], coordinates[1]);
        }
        return temp;
    }
}
