/*
 * a() must succeed first, because it creates the socket, reader and stream that the other methods
 * use. The timeout from o() applies to connecting and to each read, so o() must come before a().
 * Errors are swallowed: m() and j() report nothing, and i() returns an empty line.
 */
package com.cyratia.stracks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

// Line client of the app's server: lines, and files sent as their length on a line, then the bytes.
public class ServerClient
{
Socket a;
BufferedReader d;
OutputStream e;
int f = 5000;	// timeout (ms)

public void o(int ms)
{
	f = ms;
}

// connects; true when connected
public boolean a(String host, int port)
{
	try
	{
		a = new Socket();
		a.connect(new InetSocketAddress(host, port), f);
		a.setSoTimeout(f);
		d = new BufferedReader(new InputStreamReader(a.getInputStream()));
		e = a.getOutputStream();
		return true;
	}
	catch(Exception x)
	{
		return false;
	}
}

public void m(String line)
{
	try
	{
		e.write((line + "\n").getBytes());
	}
	catch(Exception x)
	{
	}
}

// the reply line, "" when none
public String i()
{
	try
	{
		String l = d.readLine();
		return l == null ? "" : l;
	}
	catch(Exception x)
	{
		return "";
	}
}

public void j(File file)
{
	long length = file.length(), sent = 0;
	// The length is sent first as a decimal line, such as 20000 for a 20000-byte file, so the
	// receiver knows how many raw bytes follow.
	m("" + length);
	try(InputStream in = new FileInputStream(file))
	{
		byte[] buffer = new byte[8192];
		for(int n; (n = in.read(buffer)) > 0; sent += n)
		{
			e.write(buffer, 0, n);
			// For that file, b() receives the running totals 8192, 16384 and 20000.
			b(sent + n, length);
		}
	}
	catch(Exception x)
	{
	}
}

// progress of j()
protected void b(long sent, long length)
{
}

public void c()
{
	try
	{
		if(a != null)
			a.close();
	}
	catch(Exception x)
	{
	}
}
}
