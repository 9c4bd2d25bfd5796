/*
 * Runs the whole system from one main method by calling the view classes the web pages use. It
 * deletes any bricks left by an earlier run of the module, registers the module again, picks an
 * analog brick and stores a rule and an e-mail action on it. It then saves four readings directly
 * through Hibernate, hands each one to a RulesEngine, prints what the dashboard, values and
 * data-producer views return, and lists the files under the docroot. The order matters: the rule
 * needs the brick's tech id, and the action needs the rule's id.
 */
package com.jalmefen.sensors.example;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Session;

import com.jalmefen.sensors.businesslogic.PrepareActionLogView;
import com.jalmefen.sensors.businesslogic.PrepareBricksView;
import com.jalmefen.sensors.businesslogic.PrepareDataProducerView;
import com.jalmefen.sensors.businesslogic.PrepareIndexView;
import com.jalmefen.sensors.businesslogic.PrepareRulesView;
import com.jalmefen.sensors.businesslogic.PrepareValuesView;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.sensors.hibernate.implementation.BricksValuet;
import com.jalmefen.sensors.hibernate.implementation.HibernateUtil;
import com.jalmefen.sensors.internal.idgenerator.IDGenerator;
import com.jalmefen.sensors.ruleengine.RulesEngine;
import com.jalmefen.util.global.dto.ActionDataObject;
import com.jalmefen.util.global.dto.ActionUpdateObject;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.BricksValueDataObject;
import com.jalmefen.util.global.dto.DataProducerSummaryDataObject;
import com.jalmefen.util.global.dto.JSPIndexDataReturnContainer;
import com.jalmefen.util.global.dto.JSPLastActionDataObject;
import com.jalmefen.util.global.dto.RuleDataObject;
import com.jalmefen.util.global.dto.RuleUpdateObject;
import com.tortario.serverside.hibernate.facade.BricksFacade;
import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.tortario.serverside.hibernate.facade.TMORFacade;

/**
 * The example: does what the web pages would. It registers the ports of the module
 * 0013a20040a098f3, stores a rule with an e-mail action, stores a few readings of one brick as
 * the gateway's side of the system would, runs the rules engine on each, and then calls the
 * dashboard, values and data-producer pages, printing what they return and the files they write.
 */
public class TMORExample {

	/**
	 * Used both as the pattern for the LIKE search of earlier bricks and as the id passed to
	 * addBrickToDB.
	 */
	private static final String MODULE = "0013a20040a098f3";

	public static void main(String[] args) throws Exception {
		PrepareBricksView bricksView = new PrepareBricksView();
		// a module registered by an earlier run is removed with all its data first
		for (BricksDataObject old : new BricksFacade().findAllBricksWithBricksUniqueIdLike(MODULE)) {
			System.out.println("DELETED EARLIER " + new TMORFacade().deleteBrickDataTree(old.getUniqueId()));
		}
		List<BricksDataObject> bricks = bricksView.addBrickToDB(MODULE);
		System.out.println("REGISTERED " + bricks.size() + " BRICKS");
		// Starts from the first brick and switches to the first brick of type AD. After that the
		// condition stays false, so types X, AD, AD give the second brick. If no brick is AD, the
		// first one is kept, and an empty list throws IndexOutOfBoundsException here.
		BricksDataObject brick = bricks.get(0);
		for (BricksDataObject b : bricks) {
			System.out.println("  " + b.getBrickuniqueid() + "\t" + b.getBricktype() + "\t" + b.getPushpull());
			if ("AD".equals(b.getBricktype()) && !"AD".equals(brick.getBricktype())) {
				brick = b;
			}
		}
		// The returned object replaces brick, so the rule below uses the tech id as stored after
		// the update.
		brick = bricksView.updateBrickData(brick.getBrickuniqueid(), "Example analog port", "1");

		RuleUpdateObject ruo = new RuleUpdateObject();
		ruo.setBricksuniqueId(brick.getUniqueId());
		ruo.setRulelevel(1);
		ruo.setRuledescription("Example: value above 20");
		// Of the readings below, 21.25 and 22.5 are above the 20 in valuea, while 18.5 and 19.75
		// are not.
		ruo.setOperation(RulesEngine.CONST_RULE_OPERATION_ABOVE);
		ruo.setValuea(new BigDecimal("20"));
		ruo.setTriggermethod(RulesEngine.CONST_RULE_TRIGGER_STATUS);
		RuleDataObject rule = new PrepareRulesView().persistRule(ruo);
		System.out.println("RULE " + rule);

		ActionUpdateObject auo = new ActionUpdateObject();
		// The action points to the rule by its unique id, so the rule has to be persisted first.
		auo.setRuleuniqueId(rule.getUniqueId());
		auo.setAction(ActionDataObject.ACTION_CODE_EMAIL);
		auo.setAddress("tmor@localhost");
		auo.setActive(true);
		ActionDataObject action = new PrepareActionLogView().persistAction(auo);
		System.out.println("ACTION " + action.getUniqueId() + " E-MAIL TO " + action.getAddress());

		String[] readings = { "18.5", "21.25", "19.75", "22.5" };
		long now = System.currentTimeMillis();
		for (int i = 0; i < readings.length; i++) {
			// Timestamps run oldest first, one minute apart: i = 0 gives now minus 4 minutes and i
			// = 3 gives now minus 1 minute. The L keeps the multiplication in long.
			BricksValueDataObject value = storeReading(brick.getUniqueId(), "AD", readings[i],
					new Timestamp(now - (readings.length - i) * 60000L));
			new RulesEngine(bricksView.listAllSensors()).processRule(value);
			System.out.println("READING " + readings[i] + " PROCESSED BY THE RULES ENGINE");
		}

		PrepareIndexView index = new PrepareIndexView();
		System.out.println("DASHBOARD BRICKS " + index.getAlltheBricks());
		// The container returned here is passed on to the stack chart step, so both use the same
		// counts.
		JSPIndexDataReturnContainer points = index.createJsonFileDataPointsTotal(index.findNumberOfDaysForDatacount(7, 1000));
		System.out.println("DASHBOARD DATA POINTS " + points.datacount + " IN " + points.daysback + " DAYS " + points.jsondata);
		index.createJSFilesForStackChartDataProducers(points);
		for (JSPLastActionDataObject last : index.getLastActions()) {
			System.out.println("DASHBOARD LAST ACTION " + last.getCreatedtimestamp() + " SUCCESS " + last.getActionsuccess() + " " + last.getMessage());
		}

		PrepareValuesView values = new PrepareValuesView();
		System.out.println("VALUES HISTOGRAM " + values.prepareHistogram(brick.getUniqueId()));
		System.out.println("VALUES JSON POINTS " + values.createJsonFileBrickValue(brick.getUniqueId()));

		PrepareDataProducerView producers = new PrepareDataProducerView();
		DataProducerSummaryDataObject summary = producers.createJsonFileDataPointsTotalForTop(3);
		System.out.println("DATA PRODUCERS " + summary.getNumberTotalDatapoints() + " DATA POINTS FROM "
				+ summary.getStartDate() + " TO " + summary.getEndDate() + ": " + summary.getAllProducer());

		// If the docroot key is missing this is null, and new File(null) throws
		// NullPointerException.
		String docroot = PropertiesFileReader.getInstance().getProperty("docroot");
		System.out.println("FILES IN THE DOCROOT " + docroot);
		printFiles(new File(docroot));
	}

	/**
	 * Stores one reading of a brick (its tech id) as the gateway's side of the system does, and
	 * returns it as the facade reads it back.
	 */
	public static BricksValueDataObject storeReading(String brickTechId, String readingtype, String value,
			Timestamp createdtimestamp) {
		BricksValuet bv = new BricksValuet(new IDGenerator().getNewID());
		bv.setBricksuniqueId(brickTechId);
		bv.setReadingtype(readingtype);
		// A string that is not a decimal number throws NumberFormatException before anything is
		// saved.
		bv.setReadingvalue(new BigDecimal(value));
		bv.setCreatedtimestamp(createdtimestamp);
		// Each reading gets its own session and transaction, and the finally block closes the
		// session even when save or commit fails.
		Session session = HibernateUtil.getSessionFactory().openSession();
		try {
			session.beginTransaction();
			session.save(bv);
			session.getTransaction().commit();
		} finally {
			session.close();
		}
		// The row is read back only after the commit, and this is the object the rules engine
		// receives.
		return new BricksValueFacade().findBrickValueByUniqueID(bv.getUniqueId());
	}

	/**
	 * Descends into every folder but prints only files whose name lacks _template. listFiles
	 * returns null for a path that is not a readable folder.
	 */
	private static void printFiles(File dir) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory()) {
				printFiles(f);
			} else if (!f.getName().contains("_template")) {
				System.out.println("  " + f.getPath() + "\t" + f.length() + " bytes");
			}
		}
	}
}
