/*
 * Removes a brick and its dependent data by calling per-table facades in a fixed order, counting
 * each table's affected rows into a DeleteBrickDataTreeResultDataObject before deleting them.
 * History goes first. Then, for each of the brick's rules, its actions and action log entries are
 * removed, followed by the rules themselves, then the brick values, and the brick last.
 * Calibrations that contain the brick are found and counted together with their nm entries and
 * calibration values, but are not deleted. Rules are deleted one transaction at a time through
 * RuleFacade, so a failure part way leaves the rules already removed gone.
 */
package com.tortario.serverside.hibernate.facade;

import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksHistoValueDataObject;
import com.jalmefen.util.global.dto.CalibrationDataBag;
import com.jalmefen.util.global.dto.CalibrationValueDataObject;
import com.jalmefen.util.global.dto.DeleteBrickDataTreeResultDataObject;
import com.jalmefen.util.global.dto.NmBricksCalibrationDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class TMORFacade implements Serializable {
    Logger                   logger                               = Logger.getLogger(TMORFacade.class);

    private static final long serialVersionUID = -927793820971787659L;

    
    /**
     * Deletes a brick with its history, rules, actions, action log entries and values.
     * Calibrations containing the brick are only counted.
     *
     * @param brickUniqueId unique id of the brick to delete
     * @return counts of the affected entries per table
     */
    public DeleteBrickDataTreeResultDataObject deleteBrickDataTree(String brickUniqueId) {
        logger.info("----> deleteBrickDataTree(" + brickUniqueId + ")");
        DeleteBrickDataTreeResultDataObject retVal = new DeleteBrickDataTreeResultDataObject();
        
        
        // Delete History from DB
        BricksHistoValueFacade bhvf = new BricksHistoValueFacade();
        // The history count is the number of rows fetched before the delete call, not a number
        // reported by the delete.
        List<BricksHistoValueDataObject> histoObjs = bhvf.findHistoryDataByBrickUniqueId(brickUniqueId);
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKHISTOVALUET, histoObjs.size());
        bhvf.deleteAllHistoryByBrickID(brickUniqueId);
        
        // Delete Rules from DB and Actions/ActionLog
        RuleFacade rf = new RuleFacade();
        // The rule list is read once, up front. Its ids drive the action and action-log lookups,
        // which therefore must run before the rules are deleted below.
        List<RuleDataObject> rules = rf.findRulesByBrickUniqueId(brickUniqueId);
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_RULES, rules.size());
        ActionFacade af = new ActionFacade();
        ActionLogFacade alf = new ActionLogFacade();
        for (int i = 0; i < rules.size(); i++) {
            RuleDataObject rdo = rules.get(i);

            // KEY_ACTIONS and KEY_ACTIONLOGENTIRES each get one addCount call per rule, so a brick
            // with three rules calls each key three times.
            List<ActionDataObject> actions = af.findActionByRuleUniqueId(rdo.getUniqueId());
            retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_ACTIONS, actions.size());
            af.deleteAllActionByRuleID(rdo.getUniqueId());
            
            List<ActionLogDataObject> actionLogEntries = alf.findActionLogByRuleUniqueId(rdo.getUniqueId());
            retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_ACTIONLOGENTIRES, actionLogEntries.size());
            alf.deleteAllActionLogByRuleID(rdo.getUniqueId());
        }
        // Rules are deleted from last to first. The list itself is not changed, so every rule
        // found above is passed to deleteRule.
        for (int r = (rules.size() - 1); r > -1; r--) {
            RuleDataObject rdo = rules.get(r);
            rf.deleteRule(new RuleUpdateObject(rdo));
        }
        
        // Delete Value from DB
        BricksValueFacade bvf = new BricksValueFacade();
        // Values are counted with a separate count call instead of by fetching them.
        long valueCount = bvf.countBrickValueByBrickUniqueID(brickUniqueId);
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKVALUET, valueCount);
        bvf.deleteAllBrickValueByBrickUniqueID(brickUniqueId);
        
        // count calibrations containing the brick, with their nms and calibration values
        CalibrationFacade cf = new CalibrationFacade();
        // All calibrations are loaded and then filtered in memory, keeping those whose bag
        // contains the brick.
        ArrayList<CalibrationDataBag> allCalibs = cf.findAllCalibrations();
        ArrayList<CalibrationDataBag> toDelCalibs = new ArrayList<CalibrationDataBag>();
        for (int c = 0; c < allCalibs.size(); c++) {
            CalibrationDataBag cb = allCalibs.get(c);
            BricksDataObject mem = cb.findBrickInBag(brickUniqueId);
            if(mem != null) { // is member of calibration
                toDelCalibs.add(cb);
            }
        }
        
        // Example: two matching calibrations with 3 and 2 nm entries, each entry having 4
        // calibration values, give KEY_CALIBRATIONT 2, KEY_CALIBMNT 5 and KEY_CALIBRATIONVALT 20.
        int mmcount = 0;
        int calivalcount = 0;
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBRATIONT, toDelCalibs.size());
        for (int cc = 0; cc < toDelCalibs.size(); cc++) {
            CalibrationDataBag toDel = toDelCalibs.get(cc);
            
            ArrayList<NmBricksCalibrationDataObject> nms =toDel.getNms();
            mmcount = mmcount + nms.size();
            for (int nm = 0; nm < nms.size(); nm++) {
                NmBricksCalibrationDataObject oneNme = nms.get(nm);
                ArrayList<CalibrationValueDataObject> cvList = cf.findAllCalibrationValueByNMId(oneNme.getUniqueId());
                calivalcount += cvList.size();
            }
        }
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBRATIONVALT, calivalcount);
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_CALIBMNT, mmcount);
        
        // Delete Brick from DB
        BricksFacade bf = new BricksFacade();
        bf.deleteBrickByUniqueID(brickUniqueId);
        // The brick count is set to 1 once the delete call returns, whether or not a row with this
        // id existed.
        retVal.addCount(DeleteBrickDataTreeResultDataObject.KEY_BRICKT, 1);
        
        logger.info(retVal);
        logger.info("<---- deleteBrickDataTree(" + brickUniqueId + ")");
        return retVal;
    }
    
   
}
