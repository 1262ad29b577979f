package com.lorrotec.fleetmanager.fragments.jp;

/**
 * The tower journey's visit tab: TowerVisitFragment's form, built from the MARK_VISIT field list
 * instead of TOWER_PROJECTS.
 */
public class TowerMarkVisitFragment extends TowerVisitFragment {

    public TowerMarkVisitFragment() {
        strFormKey = "MARK_VISIT";
    }

    public static TowerMarkVisitFragment newInstance() {
        return new TowerMarkVisitFragment();
    }
}
