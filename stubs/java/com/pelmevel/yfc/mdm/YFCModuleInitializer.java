// Stand-in for the platform's YFCModuleInitializer: what a module runs when the platform loads it.
package com.pelmevel.yfc.mdm;

public interface YFCModuleInitializer {

	void initialize();
}
