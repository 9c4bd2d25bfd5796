/*
 * Builds the data behind an index page: brick identifier strings read from the bricks table, daily
 * data-point totals turned into JSON and written to a file or returned as text, JavaScript chart
 * files made by filling placeholders in templates, and last-action entries that join action logs
 * with their rules, actions and bricks. Each method creates its own facade objects, so the only
 * state shared between calls is the static logger. findNumberOfDaysForDatacount can shrink a
 * days-back window, and the container overload of the JSON writer fills jsondata, which
 * createJSFilesForStackChartDataProducers(container) then places into its template.
 */
package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.ActionFacade;
import com.tortario.serverside.hibernate.facade.ActionLogFacade;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.RuleFacade;
import com.jalmefen.exceptions.BadApplicationConfiguration;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.json.TransformDataToJasonFileFormat;
import com.jalmefen.util.global.comperator.ActionLogDataObjectComperator;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionLogDataObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueSumDataObject;
import com.jalmefen.util.global.dto.JSONDailyDataPointsCollected;
import com.jalmefen.util.global.dto.JSPIndexDataReturnContainer;
import com.jalmefen.util.global.dto.JSPLastActionDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;

import flexjson.JSONSerializer;
import flexjson.transformer.DateTransformer;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Relies on inherited helpers for file and template work: readJSTemplateFile, obtainJSDir,
 * saveNewJSFile, prepareFile, closeFile and isPresentationWarDeployed. The JSON-writing methods
 * are synchronized on the instance, so two threads sharing one instance cannot run them at the
 * same time.
 */
public class PrepareIndexView extends PrepareView {

    private static final long serialVersionUID = 599163350322302459L;
    /**
     * Static, so every instance logs through this one logger.
     */
    private static Logger logger = Logger.getLogger(PrepareIndexView.class); // LOG4J


    /**
     * One string per brick, in the order the facade returns them, built as unique id + "Port" +
     * port id; a brick with unique id "ab" on port 2 gives "abPort2". An empty brick table gives
     * an empty list.
     */
    public List<String> getAlltheBricks(){
        List<String> retval = new ArrayList<String>();
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bricksname = bf.findAllBricks();
        Iterator<BricksDataObject> brick_it = bricksname.iterator();
        while (brick_it.hasNext()) {
            BricksDataObject obj = brick_it.next();
            retval.add(obj.getBrickuniqueid() + "Port" + obj.getBrickportid());
        }
        return retval;
    }

    /**
     * Same string format as getAlltheBricks, but only bricks whose min/max/avg data-type flag is
     * true are kept.
     */
    public List<String> getMinMaxAvgDataBricks(){
        List<String> retval = new ArrayList<String>();
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bricksname = bf.findAllBricks();
        Iterator<BricksDataObject> brick_it = bricksname.iterator();
        while (brick_it.hasNext()) {
            BricksDataObject obj = brick_it.next();
            if (obj.isMinMaxAvgBrickDataType()==true) {
                retval.add(obj.getBrickuniqueid() + "Port" + obj.getBrickportid());
            }
        }
        return retval;
    }
    
    public List<String> getMinMaxAvgBricksAsObjectsWithStatusActiveInactive(){
        List<String> retval = new ArrayList<String>();
        BricksFacade bf = new BricksFacade();
        List<BricksDataObject> bricksname = bf.findAllBricks();
        Iterator<BricksDataObject> brick_it = bricksname.iterator();
        while (brick_it.hasNext()) {
            BricksDataObject obj = brick_it.next();
            // status 1 = active, status 0 = inactive
            if (obj.isMinMaxAvgBrickDataType()==true && obj.getStatus()==1 ||
                    obj.isMinMaxAvgBrickDataType()==true && obj.getStatus()==0) {
                retval.add(obj.getBrickuniqueid() + "Port" + obj.getBrickportid());
            }
        }
        return retval;
    }

    public void createJSFilesForPushBrickRealTimeTimeSeries(String prebrickid) {
        System.out.println("---> PrepareChartView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
        // The id is converted by IDGenerator before use, so both the placeholder value and the
        // output file name use the converted form, not the raw prebrickid.
        String brickid = new IDGenerator().comformIDToJS(prebrickid);
        System.out.println("---> ID used: [" + brickid + "] instead of [" + prebrickid + "]");
        String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_pushbrick_realtime_template.js");
        // String.replace swaps every occurrence of {IDTOREPLACE}, not only the first, so the
        // template may use the placeholder several times.
        String newcontent = templatecontent.replace("{IDTOREPLACE}", brickid);
        // write the new File out
        String filepathandname = obtainJSDir() + "custom_pushbrick_realtime_" + brickid + ".js";
        saveNewJSFile(filepathandname, newcontent);

        System.out.println("<--- PrepareChartView.createJSFilesForPushBrickRealTimeTimeSeries(" + prebrickid + ")");
    }

    /**
     * Counts the data points of the last days and writes the daily totals into data-points-total.json
     * 
     * @param daysback
     * @return created JSPIndexDataReturnContainer
     */
    public synchronized JSPIndexDataReturnContainer createJsonFileDataPointsTotal(int daysback) {
        logger.info("----> PrepareIndexView.createJsonFileDataPointsTotal(" + daysback + ")");
        JSPIndexDataReturnContainer retval = new JSPIndexDataReturnContainer();
        retval.daysback = daysback;
        try {
            // The count is stored before the file is written, so if the writer below throws a
            // ParseException the returned container still carries daysback and datacount. Its
            // jsondata is never set on this path, because the (int, String) overload writes the
            // file and returns nothing.
            retval.datacount = new BricksValueFacade().countBrickValueLastDays(daysback);

            createJsonFileDataPointsTotal(daysback, "data-points-total.json");
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        logger.info("<---- PrepareIndexView.createJsonFileDataPointsTotal(" + daysback + ")");
        return retval;
    }

    /**
     * Given the number of days back in data, writes the daily data point totals into data-points-total.json
     * 
     * @param data
     * @return container holding the days back, the data count and the json data
     */
    public synchronized JSPIndexDataReturnContainer createJsonFileDataPointsTotal(
            JSPIndexDataReturnContainer data) {
        logger.info("----> PrepareIndexView.createJsonFileDataPointsTotal(" + data + ")");
        JSPIndexDataReturnContainer retval = new JSPIndexDataReturnContainer();
        retval.daysback = data.daysback;
        try {
            // This fresh count is discarded by the next line, because retval is replaced by the
            // writer's container. The writer copies daysback and datacount from data itself and
            // adds jsondata.
            retval.datacount = new BricksValueFacade().countBrickValueLastDays(data.daysback);
            retval = createJsonFileDataPointsTotal(data, "data-points-total.json");
        }
        catch (ParseException e) {
            e.printStackTrace();
        }
        logger.info("<---- PrepareIndexView.createJsonFileDataPointsTotal(" + data + ")");
        return retval;
    }

    /**
     * Search how many days we have to go back to get close to datacountTarget
     * 
     * @param daysback
     * @param datacountTarget
     * @return container holding the days back and the data count
     */
    public synchronized JSPIndexDataReturnContainer findNumberOfDaysForDatacount(int daysback, long datacountTarget) {
        JSPIndexDataReturnContainer retval = new JSPIndexDataReturnContainer();
        // With datacount at or below the target, the method returns the original daysback and the
        // count for it unchanged.
        retval.datacount = -1;
        retval.daysback = daysback;
        long datacount = new BricksValueFacade().countBrickValueLastDays(daysback);
        retval.datacount = datacount;
        if (datacount > datacountTarget) {
            BigDecimal dataCountBD = new BigDecimal(datacount);
            BigDecimal dataCountTargetBD = new BigDecimal(datacountTarget);
            // Ratio of stored points to displayable points, kept to 7 significant digits by
            // DECIMAL32. Example: 12000 points against a target of 1000 gives 12; 2400 against
            // 1000 gives 2.4. A target of 0 would make this division throw ArithmeticException.
            BigDecimal factorBD = dataCountBD.divide(dataCountTargetBD, MathContext.DECIMAL32);
            System.out.println("datacountTarget BD  " + dataCountTargetBD + "\tdatacount BD " + dataCountBD);
            System.out.println("factor BD " + factorBD);
            // Rounding half up to a whole number: 2.4 becomes 2 and 2.5 becomes 3. Because
            // datacount is above the target here, the ratio is above 1 and the divisor is at least
            // 1.
            factorBD = factorBD.setScale(0, RoundingMode.HALF_UP);

            int divisor = factorBD.intValue();
            if (divisor > 100) {
                throw new BadApplicationConfiguration("ERROR: WE HAVE TOO MUCH DATA - IN [" + daysback
                        + "] DAYS WE STORED [" + datacount + "] DATA POINTS BUT WE ONLY CAN DISPLAY [" + datacountTarget
                        + "] DATa POINTS - CHECK DATAPOINTSUMMARYTARGET IN tmor.properties");
            }
            boolean foundDivisor = false;
            // the next divisor of 100 not smaller than the factor
            for (int i = divisor; i < 101; i++) {
                if (100 % i == 0) {
                    divisor = i;
                    foundDivisor = true;

                    // Integer division, so the window is rounded down. Example: daysback 100 with
                    // divisor 20 gives 5 days; daysback 30 with divisor 4 gives 7. The stored
                    // count is then recomputed over the shorter window.
                    daysback = daysback / divisor;
                    retval.daysback = daysback;
                    retval.datacount = new BricksValueFacade().countBrickValueLastDays(daysback);

                    break;
                }
            }
            if (!foundDivisor) {
                throw new BadApplicationConfiguration(
                        "ERROR: WE DID NOT FIND A SUITING DIVISOR. FOR  WE HAVE TOO MUCH DATA - IN [" + daysback
                                + "] DAYS WE STORED [" + datacount + "] DATA POINTS BUT WE ONLY CAN DISPLAY ["
                                + datacountTarget + "] DATa POINTS - CHECK DATAPOINTSUMMARYTARGET IN tmor.properties");
            }

        }
        return retval;
    }

    public synchronized JSPIndexDataReturnContainer createJsonFileDataPointsTotal(JSPIndexDataReturnContainer data,
            String filename) throws ParseException {
        logger.info("----> PrepareIndexView.createJsonFileDataPointsTotal(" + data.daysback + ", " + filename + ")");
        JSPIndexDataReturnContainer retVal = new JSPIndexDataReturnContainer();
        // The returned container copies daysback and datacount from the argument without
        // recounting. Only jsondata is computed here.
        retVal.datacount = data.datacount;
        retVal.daysback = data.daysback;

        Calendar startCal = Calendar.getInstance();
        Date lastdate = new java.sql.Date(startCal.getTime().getTime());
        String strdate = lastdate.toString();
        strdate = strdate + " 23:59:59.9";
        // The string handed to the facade is Timestamp.toString of the current moment, in the form
        // yyyy-mm-dd hh:mm:ss.fffffffff. This makes the summed window end now rather than at a
        // fixed time of day.
        Timestamp tm = new Timestamp(System.currentTimeMillis());
        strdate = tm.toString();

        // here we start - until now - because we get a sum calculation from
        // the past until NOW
        BricksValueFacade bvf = new BricksValueFacade();
        // May throw ParseException, which this method passes on to its caller instead of catching.
        List<BricksValueSumDataObject> datacount = bvf.calculateDailyDataPointsGenerated(strdate, data.daysback);

        List<JSONDailyDataPointsCollected> jsonformwewant = TransformDataToJasonFileFormat.transform(datacount, true);

        // When the presentation WAR check fails, no file is opened, jsondata is left unset and
        // only a warning is logged.
        if (isPresentationWarDeployed() == true) {
            BufferedWriter bw = this.prepareFile(filename);

            // Every java.util.Date in the output is written as month-day-year joined by dashes
            // instead of flexjson's default representation.
            JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"),
                    new Class[] { java.util.Date.class });

            // flexjson serializes collections shallowly by default, so include("data") is what
            // brings the nested "data" values into the text. exclude("*.class") drops the
            // class-name property that flexjson would otherwise add to each object.
            String val3 = serializer.include("data").exclude("*.class").serialize(jsonformwewant);
            retVal.jsondata = val3;
            try {
                bw.write(val3);
            }
            catch (IOException e) {
                logger.error("ERROR: SOME IO EXCEPTION WAS CATCHED WHEN WRITING FILE data_index_status.json", e);
                e.printStackTrace();
            }
            catch (Exception e) {
                logger.error(
                        "ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE data_index_status.json - IS THE PRESENTATION WAR DEPLOYED?",
                        e);
                e.printStackTrace();
            }
            finally {
                // Closing in finally releases the writer even when write throws, which also
                // flushes whatever the buffer holds.
                this.closeFile(bw);
            }
        }
        else {
            logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");
        }
        logger.info("<---- PrepareIndexView.createJsonFileDataPointsTotal(" + data.daysback + ", " + filename + ")");
        return retVal;
    }

    /**
     * Follows the same pipeline as the container overload, but writes the file and returns
     * nothing. Callers that need the JSON text must use the container overload or
     * createJsonDataPointsTotal.
     */
    public synchronized void createJsonFileDataPointsTotal(int daysback, String filename) throws ParseException {
        logger.info("----> PrepareIndexView.createJsonFileDataPointsTotal(" + daysback + ", " + filename + ")");

        Calendar startCal = Calendar.getInstance();
        Date lastdate = new java.sql.Date(startCal.getTime().getTime());
        String strdate = lastdate.toString();
        strdate = strdate + " 23:59:59.9";
        Timestamp tm = new Timestamp(System.currentTimeMillis());
        strdate = tm.toString();

        // here we start - until now - because we get a sum calculation from
        // the past until NOW
        BricksValueFacade bvf = new BricksValueFacade();
        // ParseException from the facade is passed on to the caller.
        // createJsonFileDataPointsTotal(int) catches it there and prints the stack trace.
        List<BricksValueSumDataObject> datacount = bvf.calculateDailyDataPointsGenerated(strdate, daysback);

        List<JSONDailyDataPointsCollected> jsonformwewant = TransformDataToJasonFileFormat.transform(datacount, true);

        if (isPresentationWarDeployed() == true) {
            BufferedWriter bw = this.prepareFile(filename);

            JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"),
                    new Class[] { java.util.Date.class });

            String val3 = serializer.include("data").exclude("*.class").serialize(jsonformwewant);

            try {
                bw.write(val3);
            }
            catch (IOException e) {
                logger.error("ERROR: SOME IO EXCEPTION WAS CATCHED WHEN WRITING FILE data_index_status.json", e);
                e.printStackTrace();
            }
            catch (Exception e) {
                logger.error(
                        "ERROR: SOMETHING ELSE WENT WRONG WHEN WRITING FILE data_index_status.json - IS THE PRESENTATION WAR DEPLOYED?",
                        e);
                e.printStackTrace();
            }
            finally {
                this.closeFile(bw);
            }
        }
        else {
            logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");
        }
        logger.info("<---- PrepareIndexView.createJsonFileDataPointsTotal(" + daysback + ", " + filename + ")");
    }

    /**
     * 
     * @param daysback
     * @return the daily data point totals as json text
     */
    protected String createJsonDataPointsTotal(int daysback) {
        // Produces the same JSON text as the file writers but returns it instead of writing it.
        // The result is the empty string when the presentation WAR check fails.
        logger.info("----> PrepareIndexView.createJsonDataPointsTotal(" + daysback + ")");
        String retval = "";
        Calendar startCal = Calendar.getInstance();
        Date lastdate = new java.sql.Date(startCal.getTime().getTime());
        String strdate = lastdate.toString();
        strdate = strdate + " 00:00:00.0";
        Timestamp tm = new Timestamp(System.currentTimeMillis());
        strdate = tm.toString();

        // here we start - until now - because we get a sum calculation from
        // the past until NOW
        BricksValueFacade bvf = new BricksValueFacade();
        List<BricksValueSumDataObject> datacount = null;
        try {
            datacount = bvf.calculateDailyDataPointsGenerated(strdate, daysback);
        }
        catch (ParseException e) {
            // After a ParseException, datacount stays null and is still handed to transform on the
            // next line.
            e.printStackTrace();
        }

        List<JSONDailyDataPointsCollected> jsonformwewant = TransformDataToJasonFileFormat.transform(datacount, true);

        if (isPresentationWarDeployed() == true) {
            JSONSerializer serializer = new JSONSerializer().transform(new DateTransformer("MM-dd-yyyy"),
                    new Class[] { java.util.Date.class });

            retval = serializer.include("data").exclude("*.class").serialize(jsonformwewant);
        }
        else {
            logger.warn("WARNING: IT SEEMS, THAT tHE PRESENTAION WAR MODULE IS NOT DEPLOYED NOR RUNNING ");
        }

        logger.info("<---- PrepareIndexView.createJsonDataPointsTotal(" + daysback + ")");
        return retval;
    }

    public void createJSFilesForStackChartDataProducers(JSPIndexDataReturnContainer data) {
        logger.info("---> PrepareIndexView.createJSFilesForStackChartDataProducers(" + data.daysback + ")");
        String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_stackchart_datapoints_template.js");
        // data.jsondata must not be null, because String.replace throws NullPointerException for a
        // null replacement. Within this class only the container writer sets jsondata, and only
        // when the presentation WAR check passes.
        String newcontentwdata = templatecontent.replace("{ALLDATAPRODUCERS100}", data.jsondata);

        // write the new File out
        String filepathandname = obtainJSDir() + "custom_stackchart_datapoints_100days.js";
        saveNewJSFile(filepathandname, newcontentwdata);

        logger.info("<--- PrepareIndexView.createJSFilesForStackChartDataProducers(" + data.daysback + ")");
    }

    /**
     * 
     * @param numberodays
     */
    public void createJSFilesForStackChartDataProducers(int numberodays) {
        logger.info("---> PrepareIndexView.createJSFilesForStackChartDataProducers(" + numberodays + ")");
        String templatecontent = readJSTemplateFile(obtainJSDir() + "custom_stackchart_datapoints_template.js");
        // If the presentation WAR check fails, this is the empty string and the placeholder is
        // replaced by nothing.
        String jsontxtdata = createJsonDataPointsTotal(numberodays);
        String newcontentwdata = templatecontent.replace("{ALLDATAPRODUCERS100}", jsontxtdata);

        // write the new File out
        String filepathandname = obtainJSDir() + "custom_stackchart_datapoints_100days.js";
        saveNewJSFile(filepathandname, newcontentwdata);

        logger.info("<--- PrepareIndexView.createJSFilesForStackChartDataProducers(" + numberodays + ")");
    }

    public List<BricksDataObject> getAlltheBricksAsObjects(){
        List<BricksDataObject> retval = new ArrayList<BricksDataObject>();
        BricksFacade bf = new BricksFacade();
        // Returns the list object the facade returned, so the empty list created above is simply
        // replaced.
        retval = bf.findAllBricks();
        return retval;
    }

    /**
     * 
     * @return interger which tells you how many Last-Items for the ACTION-Panel we display
     */
    public int getLastActionsLength(){
        int lastactionslistlength = PropertiesFileReader.getInstance().getPropertyAsInt("lastactionslistlength");
        // Zero passes this check; only negative values raise the configuration error.
        if (lastactionslistlength < 0) {
            throw new BadApplicationConfiguration(
                    "CHECK tmor.properties FOR KEY lastactionslistlength - IT MUSt BE POSITIVE NUMBER - RIGHT NOW IT IS ["
                            + lastactionslistlength + "]");
        }
        return lastactionslistlength;
    }
    
    /**
     * this means - we get all actions from the db, sort them and keep the first one found for each rule
     * 
     * @return list of items for the lastactions rendering
     */
    public List<JSPLastActionDataObject> getLatestActionByRule() {
        List<JSPLastActionDataObject> retval = new ArrayList<JSPLastActionDataObject>();
        ActionLogFacade alf = new ActionLogFacade();
        RuleFacade rf = new RuleFacade();
        ActionFacade af = new ActionFacade();
        // Every action log is loaded, so memory use and running time grow with the whole log
        // table.
        List<ActionLogDataObject> lastones = alf.findAllActionLogs();
        // Collected before sorting, so the ids keep the order in which they first appear in the
        // unsorted list. Each id still pending in this list has not yet received an entry.
        ArrayList<String> uniqueRuleIDs = returnUniqueRulesId(lastones);
        
        // After sorting, the first log met for a rule, in comparator order, is the one that gets
        // that rule's entry. The returned list follows the same sorted order.
        Collections.sort(lastones, new ActionLogDataObjectComperator());
        Iterator<ActionLogDataObject> lastones_it = lastones.iterator();
        while (lastones_it.hasNext()) {
            ActionLogDataObject aldo = lastones_it.next();            
            String ruleId = aldo.getRuleuniqueId();

            // Example: logs for rules A, B, A leave A and B pending. If the sorted order is A, A,
            // B, the first A produces an entry and removes A, the second A finds no match and is
            // skipped, and B produces the last entry.
            for (int r = 0; r < uniqueRuleIDs.size(); r++){
                String ruleToLookFor = uniqueRuleIDs.get(r);
                if (ruleToLookFor.equals(ruleId)){
                    // Each entry triggers three rule lookups (here, in obtainBrickTechId, and at
                    // findRuleByUniqueId below) plus one brick lookup and one action lookup.
                    String picturename = obtainBrickPictureURL(ruleId);
                    String brickTechID = obtainBrickTechId(ruleId);
                    JSPLastActionDataObject elem = new JSPLastActionDataObject(aldo, picturename, brickTechID);

                    RuleDataObject rdo = rf.findRuleByUniqueId(aldo.getRuleuniqueId());
                    elem.setTrigger(rdo.getRuledescription());

                    ActionDataObject ado = af.findActionByUniqueId(aldo.getActionuniqueId());
                    elem.setMessage(ado.getAddress());
                    retval.add(elem);
                    // shrink list
                    uniqueRuleIDs.remove(r);
                    // now we get out
                    break;
                }     
            }           
            // Stops as soon as every distinct rule has one entry, so the rest of the sorted logs
            // are not visited. An empty log table skips the loop and returns an empty list.
            if (uniqueRuleIDs.size() == 0){                
                return retval;
            }
        }
        return retval;
    }
    
    /**
     * given the list of ActionLogDataObjects, this method returns all unique occurring entries
     * @param lastones
     * @return the unique rule ids
     */
    private ArrayList<String> returnUniqueRulesId(List<ActionLogDataObject> lastones){
        // A linear scan against the list built so far keeps the first-seen order. Duplicates
        // collapse to one entry, at the cost of quadratic time in the number of logs.
        ArrayList<String> rulesList = new ArrayList<String>();
        
        for (int i = 0; i <lastones.size(); i++){
            ActionLogDataObject aldo = lastones.get(i);
            String theRule = aldo.getRuleuniqueId();
            
            boolean found = false;
            for (int j = 0; j < rulesList.size(); j++) {
                if (rulesList.get(j).equals(theRule)){
                    found = true;
                    break;
                }
            }
            if (found==false){
                rulesList.add(theRule);
            }           
        }
        logger.debug("FOUND [" + rulesList.size() + "] UNQUE RULES AMONG [" + lastones.size() + "] ActionLogDataObject LIST");
        return rulesList;
    }

    /**
     * this means - we get the NEWEST actions - by going to the db & asking the db - give us the newest N actions,
     * N being lastactionslistlength
     * 
     * @return list of items for the lastactions rendering
     */
    public List<JSPLastActionDataObject> getLastActions(){
        // The property is read directly, so the non-negative check in getLastActionsLength is not
        // applied on this path.
        int lastactionslistlength = PropertiesFileReader.getInstance().getPropertyAsInt("lastactionslistlength");
        List<JSPLastActionDataObject> retval = new ArrayList<JSPLastActionDataObject>();
        ActionLogFacade alf = new ActionLogFacade();
        RuleFacade rf = new RuleFacade();
        ActionFacade af = new ActionFacade();

        // The facade decides which N logs count as the last ones and in what order. The returned
        // list keeps that order, one entry per log, so the same rule can appear more than once.
        List<ActionLogDataObject> lastones = alf.findLastActionLogs(lastactionslistlength);
        Iterator<ActionLogDataObject> lastones_it = lastones.iterator();
        while (lastones_it.hasNext()) {
            ActionLogDataObject aldo = lastones_it.next();

            String ruleId = aldo.getRuleuniqueId();
            String picturename = obtainBrickPictureURL(ruleId);
            String brickTechID = obtainBrickTechId(ruleId);
            JSPLastActionDataObject elem = new JSPLastActionDataObject(aldo, picturename, brickTechID);

            RuleDataObject rdo = rf.findRuleByUniqueId(aldo.getRuleuniqueId());
            elem.setTrigger(rdo.getRuledescription());

            ActionDataObject ado = af.findActionByUniqueId(aldo.getActionuniqueId());
            elem.setMessage(ado.getAddress());
            retval.add(elem);
        }

        return retval;
    }

    /**
     * 
     * @param ruleId
     * @return the picture name of the brick the rule belongs to
     */
    private String obtainBrickPictureURL(String ruleId){
        // Takes two lookups: from the rule to its brick unique id, and then from that brick to its
        // picture name.
        String picUrl = "";
        RuleFacade rf = new RuleFacade();
        RuleDataObject rule = rf.findRuleByUniqueId(ruleId);
        String brickUID = rule.getBricksuniqueId();
        BricksFacade bf = new BricksFacade();
        BricksDataObject bdo = bf.findBrickByUniqueId(brickUID);
        picUrl = bdo.getPicturename();
        return picUrl;
    }

    /**
     * Returns the brick unique id stored on the rule, without looking the brick up in the bricks
     * table.
     */
    private String obtainBrickTechId(String ruleId){
        RuleFacade rf = new RuleFacade();
        RuleDataObject rule = rf.findRuleByUniqueId(ruleId);
        String brickUID = rule.getBricksuniqueId();
        return brickUID;
    }
}
