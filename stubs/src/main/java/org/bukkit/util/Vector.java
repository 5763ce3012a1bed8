// Stand-in for the Bukkit API.
package org.bukkit.util;

public class Vector {
	private double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public Vector setX(double x) {
		this.x = x;
		return this;
	}

	public Vector setY(double y) {
		this.y = y;
		return this;
	}

	public Vector setZ(double z) {
		this.z = z;
		return this;
	}

	/**
	 * Rounds to two places; Bukkit prints unrounded x,y,z.
	 */
	public String toString() {
		return round(x) + "," + round(y) + "," + round(z);
	}

	private static double round(double d) {
		return Math.round(d * 100) / 100.0;
	}
}
