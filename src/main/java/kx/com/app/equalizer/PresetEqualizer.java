package kx.com.app.equalizer;

/**
 * A stored equalizer preset: its name and the five band levels, one row of the equalizer table.
 */
public class PresetEqualizer {
	private String name;
	private int arg1;
	private int arg2;
	private int arg3;
	private int arg4;
	private int arg5;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getArg1() {
		return arg1;
	}

	public void setArg1(int arg1) {
		this.arg1 = arg1;
	}

	public int getArg2() {
		return arg2;
	}

	public void setArg2(int arg2) {
		this.arg2 = arg2;
	}

	public int getArg3() {
		return arg3;
	}

	public void setArg3(int arg3) {
		this.arg3 = arg3;
	}

	public int getArg4() {
		return arg4;
	}

	public void setArg4(int arg4) {
		this.arg4 = arg4;
	}

	public int getArg5() {
		return arg5;
	}

	public void setArg5(int arg5) {
		this.arg5 = arg5;
	}
}
