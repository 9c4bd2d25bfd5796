package com.jalmefen.sensors.businesslogic;

import com.tortario.serverside.hibernate.facade.BricksValueFacade;
import com.jalmefen.sensors.config.PropertiesFileReader;
import com.jalmefen.util.global.comperator.HistoGramSimpleDataObjectLabelComperator;
import com.jalmefen.util.global.dto.BricksDataObject;
import com.jalmefen.util.global.dto.HistoGramDataObject;
import com.jalmefen.util.global.dto.HistoGramSimpleDataObject;
import com.jalmefen.util.global.dto.HistoGramWrapperDataObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Builds a histogram of one brick's readings from counts grouped per distinct reading value. Each
 * distinct value starts as its own bin, labelled by that value.
 */
public class HistogramCalculator {

	private static Logger logger = Logger.getLogger(HistogramCalculator.class);
	
	 /**
	  * Upper limit on the bin count. It is replaced by jspvalues.histogram.maxbincount only when
	  * that property is positive.
	  */
	 private int MAX_BIN_COUNT = 50;
	
	private double binzise = 0.5;
	private BricksDataObject 		brick = null;
	
	private double valuefoundmin = 0;
	private double valuefoundmax = 0;
	
	private long countvalues  = 0;
	
	/**
	 * Each call to calcHistogram starts a new list, so a further call does not append to the bins
	 * of an earlier one.
	 */
	private ArrayList<HistoGramDataObject> result = new ArrayList<HistoGramDataObject>();
	
	
	public HistogramCalculator() {
		int numberofBins = PropertiesFileReader.getInstance().getPropertyAsInt("jspvalues.histogram.maxbincount");
		if (numberofBins > 0) {
			MAX_BIN_COUNT = numberofBins;
		}
	}
	
	/**
	 * calcHistogram reads brick.getUniqueId(), so it needs an instance built with this
	 * constructor.
	 */
	public HistogramCalculator(BricksDataObject bdo) {
		this.brick = bdo;
		int numberofBins = PropertiesFileReader.getInstance().getPropertyAsInt("jspvalues.histogram.maxbincount");
		if (numberofBins > 0) {
			MAX_BIN_COUNT = numberofBins;
		}
	}
	
	public long getCountValues() {
		return countvalues;
	}
	
	public HistoGramWrapperDataObject calcHistogram () {
		
		HistoGramWrapperDataObject agwdo = new HistoGramWrapperDataObject();
		result = new ArrayList<HistoGramDataObject>();
		BigDecimal minStart = null;
		BigDecimal distance = null;
		
		BricksValueFacade bvf = new BricksValueFacade();
		
		//get the count for each groupped binlabel 
				
		ArrayList<HistoGramSimpleDataObject> bins = 
			(ArrayList<HistoGramSimpleDataObject>) bvf.findBrickValueByBrickUniqueIDGroupByReadingValue(brick.getUniqueId());
		
		// findSmallestTick, and taking the first and last labels as min and max, both rely on this
		// ascending order by label.
		Collections.sort(bins, new HistoGramSimpleDataObjectLabelComperator());
		
		//the smallest distance between two neighbouring labels is the initial tick size
		
		BigDecimal smallestTick = findSmallestTick(bins);
		
		// The tick is -1 with fewer than two labels and 0 when two neighbouring labels are
		// numerically equal. Either way no bins are built and the result stays empty.
		if (smallestTick.compareTo(new BigDecimal(0.00)) == 1) {
			
			//define lower and upper bounds
			
			BigDecimal min = bins.get(0).getBinlabel(); //this is found already SORTED OUT (NOT BY THE DB)
			BigDecimal max = bins.get(bins.size()-1).getBinlabel();
			min.setScale(12, BigDecimal.ROUND_HALF_UP);
			max.setScale(12, BigDecimal.ROUND_HALF_UP);
			// Dividing with only a rounding mode keeps the scale of smallestTick. For example, a
			// tick of 0.5 gives a halfTick of 0.3, because 0.25 is rounded half up at scale 1.
			BigDecimal halfTick = smallestTick.divide(new BigDecimal("2"), BigDecimal.ROUND_HALF_UP);
			minStart = min.subtract(halfTick).setScale(12, BigDecimal.ROUND_HALF_UP);
			distance = max.subtract(min);
			BigDecimal maxbins = distance.divide(smallestTick, BigDecimal.ROUND_HALF_UP);
			int maxBinsInt = maxbins.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			//too many bins: enlarge the tick so that the bin count fits the maximum
			if (maxBinsInt > MAX_BIN_COUNT) { 
				// The multiplier is rounded up to a whole number so the enlarged tick brings the
				// count to about MAX_BIN_COUNT or fewer. For example, 120 bins with a maximum of
				// 50 gives 2.4, rounded up to 3, so the tick is tripled and about 40 bins remain.
				BigDecimal rezizeTickUround = maxbins.divide(new BigDecimal(MAX_BIN_COUNT), BigDecimal.ROUND_UP);
				BigDecimal rezizeTick = rezizeTickUround.setScale(0, RoundingMode.UP);
				minStart = min.subtract(halfTick).setScale(12, BigDecimal.ROUND_HALF_UP);
				
				smallestTick = smallestTick.multiply(rezizeTick);
				maxbins = distance.divide(smallestTick, BigDecimal.ROUND_UP);
				maxBinsInt = maxbins.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
				// Merges neighbouring labels into intervals rezizeTick times wider. The new labels
				// are interval midpoints, not reading values.
				bins = transformWithNewTickSize (bins, rezizeTick);
				
			}
			
			// Overwrites the value findSmallestTick stored, so getBinzise reports the tick after
			// any enlarging.
			setBinzise(smallestTick.doubleValue());
			
			valuefoundmax = max.doubleValue();
			valuefoundmin = min.doubleValue();
			
			DecimalFormat df = new DecimalFormat();
			df.setMaximumFractionDigits(2);
			df.setMinimumFractionDigits(0);
			df.setGroupingUsed(false);
		
			
			for (int d=0;d<bins.size();d++) {
				HistoGramSimpleDataObject hsdo = bins.get(d);
				
				// Labels are capped at two decimals with no grouping. The comma is replaced so
				// locales with a decimal comma still produce dot-separated numbers.
				String labelStr = df.format(hsdo.getBinlabel());
				
				HistoGramDataObject element = 
					new HistoGramDataObject(d,labelStr.replace(",", "."), hsdo.getCount());
				result.add(element);
			}
		
		} else {
			logger.error("HISTOGRAM smallesTtick SIZE ["+smallestTick+"] IS NEGATIVE - THIS IS NOT POSSIBLE FOR BRICK VALUES ["+this.brick.getUniqueId()+"] - EITHER NOT ENOUGH DATA OF DATA CORRUPT");
		}
		
		Iterator<HistoGramDataObject> res_it = result.iterator();
		
		long totalcount = 0;
		
		while  (res_it.hasNext()) {
			
			HistoGramDataObject data = res_it.next();
			totalcount = totalcount + data.getCount();
			
		}
		
		//CALC THE SUM OF THE PROBABILITIES
		
		Iterator<HistoGramDataObject> res_it2 = result.iterator();
		
		double totaldensity = 0;
		double tallestdensity = 0;
		double tallestcount = 0;
		
		while  (res_it2.hasNext()) {
			
			HistoGramDataObject data = res_it2.next();
			
			Double count = new Double(data.getCount());
			if (count > tallestcount) {
				tallestcount = count.doubleValue();
			}
			
			// Each bin's share of all samples. For example, counts 2, 3 and 5 give 0.2, 0.3 and
			// 0.5, so the densities add up to about 1.
			double density = count / totalcount;
			
			if (density > tallestdensity) {
				tallestdensity=density;
			}
			
			data.setProbdensity(density);
			
			totaldensity=totaldensity+data.getProbdensity();
			
		}
		
		logger.info(totaldensity);
		
		Iterator<HistoGramDataObject> res_it3 = result.iterator();
		
		logger.info("---------------------------------------------------------------------------------");
		
		while  (res_it3.hasNext()) {
			
			HistoGramDataObject data = res_it3.next();
			logger.info(data);
			
		}
		
		logger.info("---------------------------------------------------------------------------------");
		logger.info("BIN SIZE: "+this.binzise+"\tBIN COUNT: "+result.size()+"\tSAMPLE COUNT: "+totalcount);
		logger.info("MIN VALUE FOUND:\t"+valuefoundmin+"\tMAX VALUE FOUND:\t"+valuefoundmax);
		logger.info("TOTAL DENSITY:\t"+totaldensity);
		logger.info("SMALLEST TICK:\t"+smallestTick+"\tLOWER BOUND\t:"+minStart+"\tDISTANCE\t:"+distance);

		agwdo.setDatapoints(result);
		agwdo.setTotalpoints(totalcount);
		agwdo.setMaxbincountdensity(tallestdensity);
		agwdo.setMaxbincount(new Double(tallestcount).longValue());

		return agwdo;
		
	}
	
	/**
	 * Smallest absolute gap between neighbouring labels; for example, labels 1.0, 1.5 and 2.5 give
	 * 0.5. It also stores this gap in binzise. With fewer than two labels it returns -1 as an
	 * error marker.
	 */
	private BigDecimal findSmallestTick (ArrayList<HistoGramSimpleDataObject> bins) {
		
		BigDecimal smallestTick= null;
		
			if (bins.size() > 1) {
		
				for (int i=0;i+1<bins.size();i++) {
					
					HistoGramSimpleDataObject bvdo0 = bins.get(i);
					HistoGramSimpleDataObject bvdo1 = bins.get(i+1);
					BigDecimal smallestTickTemp = (bvdo0.getBinlabel().subtract(bvdo1.getBinlabel())).abs();
					if ((smallestTick == null) || (smallestTickTemp.compareTo(smallestTick) ==-1)) {
						smallestTick = smallestTickTemp;
					}
				}
				this.binzise = smallestTick.doubleValue();
			} else {
				//if not enough data found transfer an occurence of an error
				smallestTick = new BigDecimal("-1.00");
			}
		
		return smallestTick;
	}
	
	/**
	 * Regroups the sorted labels into half-open intervals [low, low + resized tick), starting at
	 * the first label. Counts within an interval are summed, and only non-empty intervals are
	 * kept.
	 */
	private ArrayList<HistoGramSimpleDataObject> transformWithNewTickSize (ArrayList<HistoGramSimpleDataObject> bins, BigDecimal tickMultiplicator) {
		
		ArrayList<HistoGramSimpleDataObject> transformed = new ArrayList<HistoGramSimpleDataObject>();
		
		BigDecimal smallestTick;
		BigDecimal min;
		BigDecimal max;
		
			smallestTick = findSmallestTick(bins);
			 min = bins.get(0).getBinlabel(); //this is found already SORTED OUT (NOT BY THE DB)
			 max = bins.get(bins.size()-1).getBinlabel();
		
		min.setScale(12, BigDecimal.ROUND_HALF_UP);
		max.setScale(12, BigDecimal.ROUND_HALF_UP);
		BigDecimal distance = max.subtract(min);
		BigDecimal maxbins = distance.divide(smallestTick, BigDecimal.ROUND_HALF_UP);
		int maxBinsInt = maxbins.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		
		//set the new resized tick size by the provided multiplicator
		BigDecimal resizedTick = smallestTick.multiply(tickMultiplicator);
		
		BigDecimal low = bins.get(0).getBinlabel();
		BigDecimal high = low.add(resizedTick);
		int pos = 0;
		// maxBinsInt counts steps of the original width, more than the wider intervals need. The
		// check against max ends the loop once the range is covered.
		for (int i=0;i<maxBinsInt;i++) {
			
			int sum = 0;
			
			high = low.add(resizedTick);
			
			// pos marks the first label not yet assigned, so each label is counted in only one
			// interval.
			int g =pos;
			
			for(;g<bins.size();) {
				
				HistoGramSimpleDataObject ele = bins.get(g);
				
				//the follwoing represents and interval notaion [, [ ()[ this is an half space interval
				//the case if teh current value is in the current bins AND nowhere else
				if (   ((ele.getBinlabel().compareTo(low) == 0) || (ele.getBinlabel().compareTo(low) == 1)) && (ele.getBinlabel().compareTo(high) == -1)) {
					
					sum = sum + ele.getCount();
					g++;
				} else {
					//the moment the value falls out the bounds step out of the elements
					BigDecimal newlabel = (low.add(high)).divide(new BigDecimal("2"), BigDecimal.ROUND_HALF_UP);
					HistoGramSimpleDataObject resizedElement = new HistoGramSimpleDataObject(newlabel, sum);
					if (sum > 0) {
						transformed.add(resizedElement);	
					}
					
					low = high;
					// The label at g is not consumed here; it is tested again against the next
					// interval.
					pos = g;
					
					break;
				}
				
				
			}
			
            //if the last epoche is entered
			//this is the case when high is above max
			if (high.compareTo(max) == 1) {
				
				int lastsum = 0;
				for (int h=pos; h< bins.size(); h++) {
					HistoGramSimpleDataObject ele = bins.get(h);
					lastsum = lastsum + ele.getCount();
				}
				
				
				BigDecimal newlabel = (low.add(high)).divide(new BigDecimal("2"), BigDecimal.ROUND_HALF_UP);
				HistoGramSimpleDataObject resizedElement = new HistoGramSimpleDataObject(newlabel, lastsum);
				if (sum > 0) {
					transformed.add(resizedElement);	
				}
				break;
			}
			
		}
			
		return transformed;
		
	}

	/**
	 * @return the binzise
	 */
	public double getBinzise() {
		return binzise;
	}

	/**
	 * @param binzise the binzise to set
	 */
	public void setBinzise(double binzise) {
		this.binzise = binzise;
	}

}
