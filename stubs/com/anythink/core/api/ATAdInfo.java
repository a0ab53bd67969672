// Stand-in for the AnyThink (TopOn) ad SDK's ad info, handed to the listeners.
package com.anythink.core.api;

public class ATAdInfo {
}
