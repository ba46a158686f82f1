// Stands in for AXLib's ICallback (AXLib.Utility), which no registry serves.
package AXLib.Utility;

public interface ICallback {
	void invoke();
}
