// Stand-in for recyclerview-animators' SlideInRightAnimator (not served by Maven Central): row changes are animated by DefaultItemAnimator (fade and move) instead of a slide.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.DefaultItemAnimator;

public class SlideInRightAnimator extends DefaultItemAnimator {
}
