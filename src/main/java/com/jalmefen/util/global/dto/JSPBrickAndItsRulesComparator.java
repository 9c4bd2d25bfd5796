package com.jalmefen.util.global.dto;

import java.util.Comparator;

/**
 * Orders bricks by rule count, most first, so a brick with 3 rules sorts before one with 1. Equal
 * counts compare as 0, so a stable sort keeps their input order.
 */
public class JSPBrickAndItsRulesComparator implements Comparator<JSPBrickAndItsRulesDataObject> {
    @Override
    public int compare( JSPBrickAndItsRulesDataObject first, JSPBrickAndItsRulesDataObject second ) {
        // Throws NullPointerException if either object's rules list is null.
        long ruleCount1 =  (first.getRules().size());
        long ruleCount2 =  (second.getRules().size());

        int retval = 0;

        if( ruleCount1 > ruleCount2 ) {
            // inverted so that bricks with more rules come first
            retval = -1;
        } else if( ruleCount1 < ruleCount2 ) {
            // inverted so that bricks with more rules come first
            retval = 1;
        } else if( ruleCount1 == ruleCount2 ) {
            retval = 0;
        }

        return retval;
    }
}
