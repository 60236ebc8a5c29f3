package x;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;

// Reads a .trk file (see k_2).
public class j_2
{
protected File c;
protected long d;	// bytes read
protected int e;	// points read

public j_2(File file)
{
	c = file;
}

// called for each point that v() reads
public void a(i_2 p)
{
}

public void v()
{
	try(BufferedReader r = new BufferedReader(new FileReader(c)))
	{
		String l = r.readLine();
		d = l.length() + 1;
		while((l = r.readLine()) != null)
		{
			d += l.length() + 1;
			String[] s = l.split(" ");
			e++;
			a(new i_2(Long.parseLong(s[0]), Double.parseDouble(s[1]), Double.parseDouble(s[2]), Double.parseDouble(s[3])));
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
