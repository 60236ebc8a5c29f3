/*
 * v() skips the header line and parses every following line into a TrackPoint passed to a(),
 * counting bytes in d and points in e. f() reads the file once, then overwrites the first ten
 * bytes with the point count.
 */
package com.cyratia.stracks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

// Reads a .trk file (see TrackWriter).
public class TrackReader
{
protected File c;
protected long d;	// bytes read
protected int e;	// points read

public TrackReader(File file)
{
	c = file;
}

// called for each point that v() reads
public void a(TrackPoint p)
{
}

public void v()
{
	try(BufferedReader r = new BufferedReader(new FileReader(c)))
	{
		String l = r.readLine();
		// Each line counts as its characters plus one newline, which equals its bytes for the
		// ASCII lines that TrackWriter produces.
		d = l.length() + 1;
		while((l = r.readLine()) != null)
		{
			d += l.length() + 1;
			String[] s = l.split(" ");
			e++;
			a(new TrackPoint(Long.parseLong(s[0]), Double.parseDouble(s[1]), Double.parseDouble(s[2]), Double.parseDouble(s[3])));
		}
	}
	catch(Exception e)
	{
	}
}

// writes the count of the points into the header
public void f()
{
	v();
	try(RandomAccessFile w = new RandomAccessFile(c, "rw"))
	{
		w.write(String.format(Locale.US, "%010d", e).getBytes());
	}
	catch(IOException e)
	{
	}
}
}
