// Stand-in for FlutterBoost (not served): the record FlutterBoost keeps of an open container.
package com.idlefish.flutterboost.interfaces;

public interface IContainerRecord {
    IFlutterViewContainer getContainer();
}
