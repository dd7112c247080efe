// Stand-in for hhl FlowTagLayout's OnTagSelectListener: reports the positions now selected.
package com.hhl.library;

import java.util.List;

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
