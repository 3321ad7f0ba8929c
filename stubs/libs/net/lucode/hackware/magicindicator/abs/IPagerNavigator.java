// Stands in for MagicIndicator's navigator type (net.lucode.hackware.magicindicator), which no registry
// serves: MagicIndicator hands every page event to its navigator.
package net.lucode.hackware.magicindicator.abs;

/**
 * The library's interface also has onAttachToMagicIndicator, onDetachFromMagicIndicator and
 * notifyDataSetChanged.
 */
public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
