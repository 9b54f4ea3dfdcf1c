package com.zalnobex.learntowrite.desktop;

import com.badlogic.gdx.math.Vector2;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the phone's gesture library: the named strokes that the letters use, and a small
 * recognizer. A stroke is resampled to a fixed number of points, moved to its centroid and scaled
 * by its longer side; each template is scored by the mean distance between matching points.
 * Templates are traced top to bottom and left to right, in screen coordinates (y down).
 */
class GestureLibrary
{
    private static final int POINTS = 32;
    /** Strokes shorter than this, in pixels, are taps and not gestures. */
    private static final float MIN_LENGTH = 20;
    private static final float THRESHOLD = 0.15f;

    /** Each name may have several templates; a stroke scores the nearest of them. */
    private final List<Map.Entry<String, List<Vector2>>> mTemplates = new ArrayList<>();

    GestureLibrary()
    {
        add("l", line(0, 0, 0, 1));
        add("hl", line(0, 0, 1, 0));
        add("x1", line(0, 0, 1, 1));
        add("x2", line(1, 0, 0, 1));
        add("y2", line(1, 0, 0.3f, 1.4f));
        add("v", line(0.7f, 0, 0, 0.7f, 1, 0.7f));
        add("7", line(0, 0, 1, 0, 0.35f, 1));
        add("1", line(0.2f, 0.25f, 0.6f, 0, 0.6f, 1));
        add("z Z", line(0, 0, 1, 0, 0, 1, 1, 1));
        add("c C", arc(0, 0, 1, 1, -45, -315));
        add("o O", arc(0, 0, 1, 1, -90, -450));
        add("o O", arc(0, 0, 1, 1, -90, 270));
        add("0", arc(0, 0, 0.7f, 1, -90, -450));
        add("cr", arc(0, 0.5f, 0.6f, 0.5f, -90, 90));
        add("cr", arc(0, 0, 1, 1, -135, 135));
        add("m2", line(0, 1), arc(0.5f, 0.5f, 0.5f, 0.5f, 180, 360), line(1, 1));
        add("hookl J", line(1, 0), arc(0.7f, 0.75f, 0.3f, 0.25f, 0, 180));
        add("hookr", line(0, 0), arc(0.3f, 0.75f, 0.3f, 0.25f, 180, 0));
        add("U", line(0, 0), arc(0.5f, 0.6f, 0.5f, 0.4f, 180, 0), line(1, 0));
        add("r2", arc(0.5f, 0.6f, 0.5f, 0.5f, 180, 300));
        add("f1", arc(0.6f, 0.3f, 0.3f, 0.3f, -30, -180), line(0.3f, 1));
        add("2", arc(0.5f, 0.3f, 0.5f, 0.3f, -160, 20), line(0, 1, 1, 1));
        add("3", arc(0.5f, 0.25f, 0.5f, 0.25f, -150, 90), arc(0.5f, 0.75f, 0.5f, 0.25f, -90, 150));
        add("s S", arc(0.5f, 0.25f, 0.5f, 0.25f, -30, -270), arc(0.5f, 0.75f, 0.5f, 0.25f, -90, 150));
        add("8", arc(0.5f, 0.25f, 0.5f, 0.25f, -30, -270), arc(0.5f, 0.75f, 0.5f, 0.25f, -90, 150),
                line(0.93f, 0.13f));
        add("6", arc(0.6f, 0.6f, 0.6f, 0.6f, -100, -180), arc(0.5f, 0.75f, 0.5f, 0.25f, 180, -180));
    }

    /**
     * The names of the templates within the threshold, best first, or null for a stroke too
     * short to be a gesture.
     */
    List<String> recognize(List<Vector2> stroke)
    {
        if (length(stroke) < MIN_LENGTH)
            return null;

        List<Vector2> points = normalize(stroke);
        Map<String, Float> scores = new LinkedHashMap<>();
        for (Map.Entry<String, List<Vector2>> template : mTemplates)
        {
            float distance = 0;
            for (int i = 0; i < POINTS; i++)
                distance += points.get(i).dst(template.getValue().get(i));
            distance /= POINTS;
            if (distance < THRESHOLD)
                scores.merge(template.getKey(), distance, Math::min);
        }
        List<String> names = new ArrayList<>(scores.keySet());
        names.sort((a, b) -> Float.compare(scores.get(a), scores.get(b)));
        return names;
    }

    private void add(String names, float[]... parts)
    {
        List<Vector2> path = new ArrayList<>();
        for (float[] part : parts)
            for (int i = 0; i < part.length; i += 2)
                path.add(new Vector2(part[i], part[i + 1]));
        List<Vector2> template = normalize(path);
        for (String name : names.split(" "))
            mTemplates.add(new AbstractMap.SimpleEntry<>(name, template));
    }

    private static float[] line(float... xy)
    {
        return xy;
    }

    /** Points along an ellipse; angles in degrees, decreasing runs counterclockwise on screen. */
    private static float[] arc(float cx, float cy, float rx, float ry, float from, float to)
    {
        int steps = 24;
        float[] xy = new float[(steps + 1) * 2];
        for (int i = 0; i <= steps; i++)
        {
            double angle = Math.toRadians(from + (to - from) * i / steps);
            xy[i * 2] = cx + rx * (float) Math.cos(angle);
            xy[i * 2 + 1] = cy + ry * (float) Math.sin(angle);
        }
        return xy;
    }

    private static List<Vector2> normalize(List<Vector2> path)
    {
        List<Vector2> points = resample(path);
        Vector2 centroid = new Vector2();
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (Vector2 p : points)
        {
            centroid.add(p);
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        centroid.scl(1f / points.size());
        float size = Math.max(Math.max(maxX - minX, maxY - minY), 1e-6f);
        for (Vector2 p : points)
            p.sub(centroid).scl(1f / size);
        return points;
    }

    private static float length(List<Vector2> path)
    {
        float length = 0;
        for (int i = 1; i < path.size(); i++)
            length += path.get(i).dst(path.get(i - 1));
        return length;
    }

    /** POINTS points spaced evenly along the path. */
    private static List<Vector2> resample(List<Vector2> path)
    {
        float interval = length(path) / (POINTS - 1);
        List<Vector2> points = new ArrayList<>();
        points.add(path.get(0).cpy());
        Vector2 previous = path.get(0).cpy();
        float walked = 0;
        for (int i = 1; i < path.size() && interval > 0; i++)
        {
            Vector2 current = path.get(i);
            float step = previous.dst(current);
            while (walked + step >= interval && points.size() < POINTS)
            {
                float t = (interval - walked) / step;
                previous = previous.cpy().lerp(current, t);
                points.add(previous);
                step = previous.dst(current);
                walked = 0;
            }
            walked += step;
            previous = current.cpy();
        }
        while (points.size() < POINTS)
            points.add(path.get(path.size() - 1).cpy());
        return points;
    }
}
