package com.zendeNor.app.report;

import android.content.res.AssetManager;

import com.SE.smartflue_mobile.R;
import com.zendeNor.app.files.ReportManager;
import com.zendeNor.app.ui.UiManager;
import com.zendeNor.constants.report.ReportBuilder;
import com.zendeNor.constants.localization.Localizer;
import com.pdfjet.A4;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Class to generate PDF files
 */
public final class PdfReport{
	/**
	 * The instance fields (position, fonts, pageCounter) carry state through one writePdf call, so
	 * two reports must not be written at the same time.
	 */
	private static PdfReport instance = null;
	private static final int COLS = 4;
	private static final int ROWS = 5;
	private static final int CELLS = 6;
	
	private Point position;
	private Font f1;
	private Font f2;
	private Font f3;
	private int pageCounter;
	
	private static final int PAGE_X = 48;
	private static final int PAGE_B = 50;
	private static final float CELL_BORDER = 0.4f;
	private static final int HEADER_Y = 108;
	private static final int LINE_WRAP = 12;

	/**
	 * Gets the single instance
	 * @return The instance object
	 */
	public static PdfReport getInstance(){
		if(instance == null){
			instance = new PdfReport();
		}
		return instance;
	}

	/**Saves a .pdf file
	 * @param name The name
	 * @param analyzer Analyzer
	 * @param analyses Order of analyses
	 * @param auxMeasures Aux measures
	*/
	public void writePdf(String name, String[][] analyzer, String[][] analyses, List<String[][]> auxMeasures) {
		FileOutputStream file = null;
		try{
			// analyses[0] decides how many column pages there are, so the analyses array must not
			// be empty.
			if((name != null) && (analyzer != null) && (analyses != null) && (analyses.length > 0)){
				file = new FileOutputStream(name);
				PDF pdf = new PDF(file);

				pdf.setAuthor(Localizer.getInstance().getLocalizedString(R.string.exp_author));
				pdf.setTitle(Localizer.getInstance().getLocalizedString(R.string.exp_title) + " "
						+ ReportManager.getInstance().fileBaseName(name));

				// The regular font is embedded from a raw resource. The bold font below is
				// embedded the same way. Page numbers use the built-in Helvetica font.
				f1 = new Font(pdf, UiManager.getInstance().getContext().getResources().openRawResource(
						R.raw.dejavusans), true);
				f1.setSize(10f);
				f2 = new Font(pdf, UiManager.getInstance().getContext().getResources().openRawResource(
						R.raw.dejavusansbold), true);
				f2.setSize(10f);
				f3 = new Font(pdf, CoreFont.HELVETICA);
				f3.setSize(9f);

				int pages = countColumnPages(analyses[0].length);
				int statusStep = 0;
				if(pages > 0){
					// The status bar runs from 66 to 99 across the column pages, and is then set
					// to 100. For example, 3 pages give steps of 11: 77, 88, 99.
					statusStep = 33 / pages;
				}
				
				int statusBarValue = 66;
				int totalPages = 0;
				pageCounter = 0;
				
				for(int i = 0; i < pages; i++){
					Page page = new Page(pdf, A4.PORTRAIT);
					
					Table t3 = buildAnalysesTable(analyses, f1, i);

					drawBanner(pdf, page);

					if(i == 0){
						drawAnalyzerSection(page, f1, f2, analyzer);

						// The page total has to be known before the first page number is drawn, so
						// the whole document is laid out here first. This needs the position left
						// by the analyzer section, and the first column page's table starts 29
						// below it.
						int result = drawTableOnPages(t3, page, position.getY() + 29);
						totalPages += result;

						// Each further column page starts its table at HEADER_Y + 7 with no
						// analyzer section above it, so one such layout is counted once for each
						// of the remaining pages - 1.
						result = drawTableOnPages(t3, page, HEADER_Y + 7);
						totalPages += result * (pages - 1);
						totalPages += drawMeasures(auxMeasures, page);
					}
					
					drawPageNumber(pdf, page, f3, ++pageCounter, totalPages);
					drawAnalyses(pdf, page, f1, f2, analyses, i, totalPages);
					
					statusBarValue += statusStep;
					UiManager.getInstance().updateModeView(statusBarValue, R.string.rpt_creating_status);
				}

				drawAuxMeasures(pdf, f1, f2, auxMeasures, totalPages);

				pdf.flush();
				file.close();
				file = null;

				UiManager.getInstance().updateModeView(100, R.string.rpt_creating_status);

				// After closing, the file is made readable for all users, not only the owner.
				new File(name).setReadable(true, false);
				new File(name).setExecutable(true, false);
			}
		} catch(Exception ex){
			// A partial PDF is closed and deleted, so it is neither sent nor kept as done.
			if(file != null){
				try{ file.close(); } catch(Exception e){}
				new File(name).delete();
			}
		}
	}

	/** Adds the page number
	 * @param pdf The PDF object
	 * @param p The corresponding page object
	 * @param f Font
	 * @param pageNo Page number
	 * @param pages Total number of pages
	 */
	private static void drawPageNumber(PDF pdf, Page p, Font f, int pageNo, int pages){
		if(pdf != null){
			try{
				TextLine t = new TextLine(f);
				t.setColor(14474460);
				// This is shown as "current/total". The total must be known before the first page
				// is drawn.
				t.setText(Integer.toString(pageNo) + "/" + Integer.toString(pages));
				t.setPosition(291.0, 810.8);
				t.drawOn(p);
			} catch(Exception e){}
		}
	}

	/** Gets the number of pages with spread columns
	 * @param cells Total number of cells
	 * @return Number of pages
	 */
	private static int countColumnPages(int cells){
		int pages = 0;
		if(cells == ReportBuilder.columnCount){
			pages = 1;
		} else{
			int rest = cells - ReportBuilder.columnCount;
			if(rest == 0){
				pages = 1;
			} else{
				do{
					pages++;
				} while(((float)rest/(float)COLS) - pages > 0);
			}
		}
		return pages;
	}

	/** Lays the table out on the page without drawing it: pdfjet keeps Table.drawOn(Page, boolean) private.
	 * @return The point below the table
	 */
	private static Point layOut(Table t, Page p) throws Exception {
		java.lang.reflect.Method drawOn = Table.class.getDeclaredMethod("drawOn", Page.class, boolean.class);
		drawOn.setAccessible(true);
		return (Point) drawOn.invoke(t, p, false);
	}

	/** Lays out a table without drawing it to count the pages it needs
	 * @param t Table object
	 * @param p Page object
	 * @param y Y initial coordinate for the first time
	 * @return Number of pages needed
	 */
	private static int drawTableOnPages(Table t, Page p, float y){
		int pages = 0;
		try{
			if(t != null){
				pages = 1;
				t.setPosition(PAGE_X, y);
				while (true){
					layOut(t, p);
					if(!t.hasMoreData()){
						break;
					}
					t.setPosition(PAGE_X, HEADER_Y);
					pages++;
				}
				// The table is only laid out here, so resetting it lets the same table be counted
				// or drawn again.
				t.resetRenderedPagesCount();
			}
		} catch(Exception e){}
		return pages;
	}

	/** Lays out all the auxiliary measures without drawing them to count the pages they need
	 * @param auxMeasures Auxiliary measures
	 * @param p Page object
	 * @return Number of pages needed
	 */
	private int drawMeasures(List<String[][]> auxMeasures, Page p){
		int pages = 0;
		// This starts at HEADER_Y and steps 22 and 7 like drawAuxMeasures, so the two must change
		// together or the page total drifts.
		Point auxPos = new Point(PAGE_X, HEADER_Y);
		try{
			if((auxMeasures != null) && (auxMeasures.size() > 0)){
				// The auxiliary measures always begin on a page of their own, which counts as one.
				pages++;
				Iterator<String[][]> iterator = auxMeasures.iterator();
				while(iterator.hasNext()){
					String[][] m1 = iterator.next();

					if(m1.length > 0){
						boolean header = m1.length != 1;
						auxPos = new Point(PAGE_X, auxPos.getY() + 22);

						// With more than one row, row 0 is skipped because drawAuxMeasures prints
						// its label as the title. A single row becomes both the title and the only
						// table row.
						Table t4 = buildMeasuresTable(m1, f1, header ? 1 : 0);
						t4.setPosition(PAGE_X, auxPos.getY() + 7);
						for(;;){
							auxPos = layOut(t4, p);
							if(!t4.hasMoreData()){
								break;
							}
							t4.setPosition(PAGE_X, HEADER_Y);
							pages++;
						}
					}
				}
			}
		} catch(Exception e){}
		return pages;
	}

	/** Builds a table for a set of measures
	 * @param measures Measures
	 * @param f1 Font
	 * @param init Index of the first row to include
	 * @return Generated table
	 */
	private static Table buildMeasuresTable(String[][] measures, Font f1, int init){
		Table t = new Table();
		if((measures != null) && (f1 != null)){
			try{
				List<List<Cell>> table_data = new ArrayList<List<Cell>>();
				for(int i = init; i < measures.length; i++){
					// Rows with a null or blank label are left out of the table.
					if((measures[i][ReportBuilder.columnLabel] != null)
							&& (!measures[i][ReportBuilder.columnLabel].trim().isEmpty())){
						List<Cell> row = new ArrayList<Cell>();
						row.add(new Cell(f1, measures[i][ReportBuilder.columnLabel]));
						row.add(new Cell(f1, measures[i][ReportBuilder.columnValue]));
						row.add(new Cell(f1, measures[i][ReportBuilder.columnValue + 1]));
						table_data.add(row);
					}
				}
				t.setData(table_data, 0);
				t.setCellBordersWidth(CELL_BORDER);
				t.setCellBordersColor(14474460);
				t.wrapAroundCellText();
				t.setBottomMargin(PAGE_B);
				for(int i = 0; i < CELLS; i++){
					t.setColumnWidth(i, 87.0f);
				}
			} catch(Exception ex){}
		}
		return t;
	}

	/** Draws auxiliary measures on several pages
	 * @param pdf PDF object
	 * @param f1 Regular font
	 * @param f2 Bold font
	 * @param auxMeasures Auxiliary measures
	 * @param totalPages Number of pages included
	 */
	private void drawAuxMeasures(PDF pdf, Font f1, Font f2, List<String[][]> auxMeasures, int totalPages){
		// position is set by drawAnalyzerSection, so nothing is drawn here unless the analyzer
		// section has run first.
		if((f1 != null) && (auxMeasures != null) && (auxMeasures.size() > 0) && (position != null)){
			try{
				Page p = new Page(pdf, A4.PORTRAIT);
				drawBanner(pdf, p);
				drawPageNumber(pdf, p, f3, ++pageCounter, totalPages);

				TextLine m = new TextLine(f2);
				m.setText(Localizer.getInstance().getLocalizedString(R.string.rpt_aux_measures));
				m.setPosition(PAGE_X, HEADER_Y);
				m.drawOn(p);
				position = new Point(PAGE_X, HEADER_Y);

				Iterator<String[][]> iterator = auxMeasures.iterator();
				while(iterator.hasNext()){
					String[][] m1 = iterator.next();
					if(m1.length > 0){
						boolean header = m1.length != 1;
						TextLine t3 = new TextLine(f2);
						t3.setText(m1[0][ReportBuilder.columnLabel] + ":");
						position = new Point(PAGE_X, position.getY() + 22);
						t3.setPosition(PAGE_X, position.getY());
						t3.drawOn(p);

						Table t4 = buildMeasuresTable(m1, this.f1, header ? 1 : 0);
						t4.setPosition(PAGE_X, position.getY() + 7);
						for(;;){
							// position follows the end of each table so the next title lands 22
							// below it, even on a continuation page.
							position = t4.drawOn(p);
							if(!t4.hasMoreData()){
								break;
							}
							p = new Page(pdf, A4.PORTRAIT);
							drawBanner(pdf, p);
							drawPageNumber(pdf, p, f3, ++pageCounter, totalPages);
							t4.setPosition(PAGE_X, HEADER_Y);
						}
					}
				}
			} catch(Exception e){}
		}
	}

	/** Adds the banner shown on top of the pages
	 * @param pdf The PDF object
	 * @param p The corresponding page object
	 */
	private static void drawBanner(PDF pdf, Page p){
		if(pdf != null){
			try{
				AssetManager am = UiManager.getInstance().getContext().getAssets();
				BufferedInputStream bis = new BufferedInputStream(am.open("banner.png"));
				Image logo = new Image(pdf, bis, 1);
				logo.setPosition(PAGE_X, 45.0f);
				logo.scaleBy(0.5);
				logo.drawOn(p);
			} catch(Exception e){}
		}
	}

	/** Long words get a space inserted every few characters so they can fit on the table cell
	 * @param t The text to wrap
	 * @return Text including the inserted spaces
	 */
	private static String wrapText(String t){
		String wrapped = "";
		if((t != null) && (!t.isEmpty())){
			int wrap = 0;
			// The count restarts at each space, and the space itself counts as one. For example,
			// "abcdefghijklm" becomes "abcdefghijkl m".
			for(int i = 0; i < t.length(); i++){
				if(t.charAt(i) == ' '){
					wrap = 0;
				}
				if(wrap == LINE_WRAP){
					wrapped += " " + t.charAt(i);
					wrap = 0;
				} else{
					wrapped += t.charAt(i);
					wrap++;
				}
			}
		} else{
			// A null or empty string is returned unchanged.
			wrapped = t;
		}
		return wrapped;
	}

	/** Draws the analyses table on one or several pages
	 * @param pdf The PDF object
	 * @param page The corresponding page object
	 * @param f1 Regular font
	 * @param f2 Bold font
	 * @param analyses Analyses data
	 * @param column_index Column index
	 * @param pages Total number of pages
	 */
	private void drawAnalyses(PDF pdf, Page page, Font f1, Font f2, String[][] analyses, int column_index, int pages){
		if((f1 != null) && (analyses != null)){
			try{
				if(position != null){
					TextLine t2 = new TextLine(f2);
					t2.setText(Localizer.getInstance().getLocalizedString(R.string.rpt_pdf_analyses));
					if(column_index == 0){
						// The first column page draws below the plant table. The others start at
						// the page header. The offsets 22 and 29 must match the ones used when
						// counting pages in writePdf.
						t2.setPosition(PAGE_X, position.getY() + 22);
					} else{
						t2.setPosition(PAGE_X, HEADER_Y);
					}
					t2.drawOn(page);

					Table t3 = buildAnalysesTable(analyses, this.f1, column_index);

					if(column_index == 0){
						t3.setPosition(PAGE_X, position.getY() + 29);
					} else{
						t3.setPosition(PAGE_X, HEADER_Y + 7);
					}

					for(;;){
						t3.drawOn(page);
						if(!t3.hasMoreData()){
							break;
						}
						// Overflow rows continue on a new page with its own banner and number,
						// from HEADER_Y.
						page = new Page(pdf, A4.PORTRAIT);
						drawBanner(pdf, page);
						drawPageNumber(pdf, page, f3, ++pageCounter, pages);
						t3.setPosition(PAGE_X, HEADER_Y);
					}
				}
			} catch(Exception e){}
		}
	}

	/** Builds the analyses table
	 * @param analyses Analyses data
	 * @param f1 Regular font
	 * @param column_index Column index
	 * @return The built table
	 */
	private static Table buildAnalysesTable(String[][] analyses, Font f1, int column_index){
		Table t = new Table();
		try{
			if((analyses != null) && (f1 != null)){
				List<List<Cell>> table_data = new ArrayList<List<Cell>>();
				for(int i = 0; i < analyses.length; i++){
					// As in buildMeasuresTable, rows without a label are dropped.
					if((analyses[i][ReportBuilder.columnLabel] != null)
							&& (analyses[i][ReportBuilder.columnLabel].trim().compareTo("") != 0)){
						List<Cell> row = new ArrayList<Cell>();
						row.add(new Cell(f1, analyses[i][ReportBuilder.columnLabel]));
						row.add(new Cell(f1, analyses[i][ReportBuilder.columnValue]));
						// Column page column_index takes the COLS cells from columnCount +
						// column_index*COLS onwards, so page 2 takes columnCount+8 to
						// columnCount+11. Cells past the end of a row are padded with "" so every
						// row keeps 2 + COLS = CELLS cells.
						for(int j = ReportBuilder.columnCount + column_index*COLS; j < ReportBuilder.columnCount + column_index*COLS + COLS; j++){
							if((j == ReportBuilder.columnCount) && (analyses[i].length == ReportBuilder.columnCount)){
								row.add(new Cell(f1, ""));
							} else{
								if(j < analyses[i].length){
									row.add(new Cell(f1, analyses[i][j]));
								} else{
									row.add(new Cell(f1, ""));
								}
							}
						}
						table_data.add(row);
					}
				}
				t.setData(table_data, 0);
				t.setCellBordersWidth(CELL_BORDER);
				t.setCellBordersColor(14474460);
				t.wrapAroundCellText();
				t.setBottomMargin(PAGE_B);
				for(int i = 0; i < CELLS; i++){
					t.setColumnWidth(i, 83.6f);
				}
			}
		} catch(Exception ex){}
		return t;
	}
	
	/** Draws the analyzer table, followed by the plant table
	 * @param page The PDF page
	 * @param f1 Regular font
	 * @param f2 Bold font
	 * @param table_content Table content
	 */
	private void drawAnalyzerSection(Page page, Font f1, Font f2, String[][] table_content){
		if((f1 != null) && (table_content != null)){
			try{
				TextLine t1 = new TextLine(f2);
				t1.setText(Localizer.getInstance().getLocalizedString(R.string.rpt_pdf_analyzer));
				t1.setPosition(PAGE_X, HEADER_Y);
				t1.drawOn(page);

				Table t2 = new Table();
				List<List<Cell>> table_data = new ArrayList<List<Cell>>();
				String[] header = toHeaderRow(table_content);
				List<Cell> row = new ArrayList<Cell>();
				for(int i = 0; i < header.length; i++){
					row.add(new Cell(f1, header[i]));
				}
				table_data.add(row);
				t2.setData(table_data, 0);
				t2.setCellBordersWidth(CELL_BORDER);
				t2.setCellBordersColor(14474460);
				t2.wrapAroundCellText();
				// 115 is HEADER_Y + 7, the same gap between a title and its table that is used
				// everywhere else.
				t2.setPosition(PAGE_X, 115.0f);
				for(int i = 0; i < CELLS; i++){
					t2.setColumnWidth(i, 83.6f);
				}
				// position is read by the plant title below and later by drawAnalyses, so it must
				// be updated after each table is drawn.
				position = t2.drawOn(page);

				TextLine t4 = new TextLine(f2);
				t4.setText(Localizer.getInstance().getLocalizedString(R.string.rpt_pdf_plant));
				t4.setPosition(PAGE_X, position.getY() + 22);
				t4.drawOn(page);

				Table t3 = new Table();
				List<List<Cell>> plant_table_data = new ArrayList<List<Cell>>();
				String[][] plant_table_content = buildPlantGrid(table_content);
				for(int i = 0; i < plant_table_content.length; i++){
					List<Cell> a_row = new ArrayList<Cell>();
					for(int j = 0; j < plant_table_content[i].length; j++){
						String content = wrapText(plant_table_content[i][j]);
						a_row.add(new Cell(f1, content));
					}
					plant_table_data.add(a_row);
				}
				t3.setData(plant_table_data, 0);
				t3.setCellBordersWidth(CELL_BORDER);
				t3.setCellBordersColor(14474460);
				t3.wrapAroundCellText();
				t3.setPosition(PAGE_X, position.getY() + 29);
				for(int i = 0; i < CELLS; i++){
					t3.setColumnWidth(i, 83.6f);
				}
				position = t3.drawOn(page);
			} catch(Exception e){}
		}
	}

	/** Builds the plant table content
	 * @param content Table content
	 * @return The plant grid, spread in columns of label and value pairs
	 */
	private static String[][] buildPlantGrid(String[][] content){
		String[][] table = new String[ROWS][CELLS];
		try{
			// The plant rows start right after row STEP_FALLBACK of the analyzer content.
			int start = ReportController.STEP_FALLBACK + 1;
			if(content != null){
				for(int i = 0; i < table.length; i++){
					for(int j = 0; j < table[i].length; j++){
						if(j % 2 == 0){
							// The grid is filled down then across: column pair j/2 holds content
							// rows start + (j/2)*ROWS onwards. For example, cell (1,3) reads row
							// start + 6. Up to 15 rows fill the grid, and any row past the end of
							// content leaves an empty cell.
							if((i + start + j/2*ROWS) < content.length){
								if(content[i + start + j/2*ROWS][ReportBuilder.columnLabel] != null){
									table[i][j] = content[i + start + j/2*ROWS][ReportBuilder.columnLabel];
								} else{
									table[i][j] = "";
								}
							} else{
								table[i][j] = "";
							}
						} else{
							if((i + start + j/2*ROWS) < content.length){
								if(content[i + start + j/2*ROWS][ReportBuilder.columnValue] != null){
									table[i][j] = content[i + start + j/2*ROWS][ReportBuilder.columnSpan]
											+ " " + content[i + start + j/2*ROWS][ReportBuilder.columnValue];
								} else{
									if(content[i + start + j/2*ROWS][ReportBuilder.columnSpan] != null){
										table[i][j] = content[i + start + j/2*ROWS][ReportBuilder.columnSpan];
									} else{
										table[i][j] = "";
									}
								}
							} else{
								table[i][j] = "";
							}
						}
					}
				}
			}
		} catch(Exception e){}
		return table;
	}

	/** Converts the analyzer array in a valid header row
	 * @param table_content Table content
	 * @return Header row
	 */
	private static String[] toHeaderRow(String[][] table_content){
		String[] result = new String[CELLS];
		if(table_content != null){
			int j = 0;
			for(int i = 0; i < CELLS; i++){
				if(i % 2 == 0){
					if(table_content[j][ReportBuilder.columnLabel] != null){
						result[i] = table_content[j][ReportBuilder.columnLabel];
					}
				} else{
					if(table_content[j][ReportBuilder.columnValue] != null){
						// The unit (columnValue + 1) comes before the value. When the value is
						// null, only the unit is shown.
						result[i] = table_content[j][ReportBuilder.columnValue + 1] + " "
								+ table_content[j][ReportBuilder.columnValue];
					} else{
						result[i] = table_content[j][ReportBuilder.columnValue + 1];
					}
					j++;
				}
			}
		}
		return result;
	}
}
